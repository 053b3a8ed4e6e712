/*
 * Older route to the same kind of web screen: onCreate reads the URL and flags from the intent,
 * sets the content view and builds and configures a WebView, WebPageClient callbacks keep curUrl
 * on the latest page, and onResume performs the load. originalUrl holds the normalized entry URL
 * for error detection and refresh after errors. On finish it can route onward to the main activity
 * or, when opened from the splash ad, to a version guide once per app version.
 */
package com.dalterex.web.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.base.fw.web.jsbridge.JsBridge;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.web.R;
import com.xiaojinzi.component.anno.RouterAnno;

import web.client.FileChooserChromeClient;
import util.Logger;
import nav.ActivityResultHelper;
import app.timer.RegionUtil;
import app.timer.StringUtils;

/**
 * 通用web activity，用法：通过bundle在intent中传入key为“web_url”的参数，<br>
 * 表示需要打开的url，<br>
 * 传入key为“title”的参数，表示需要显示的标题<br>
 */
@Deprecated
@RouterAnno(
        host = "modweb",
        path = "app_web"
)
public class WebActivity extends InternetActivity implements WebPageClient.PageListener {

    /**是否需要跳转到主页面*/
    public static final String EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY = "extra_jumpInto_main";
    /**
     * Intent extra naming the caller; compared with the FROM_ constants below, and -1 when absent.
     */
    public static final String EXTRA_FROM_WHERE = "extra_from_where";
    public static final int FROM_SPLASH_AD = 1;
    public static final int FROM_PUSH_MSG = 2;

    public boolean jumpIntoMain = false;
    public int fromWhere = -1;

    /**网页链接*/
    public String originalUrl = "";
    public String curUrl = "";

    public WebView webView;
    public FileChooserChromeClient chromeClient;

    /**是否用刷新按钮*/
    public boolean hasRefreshBtn = true;
    /** 是否可后退 */
    public boolean canGoBack = true;
    /**
     * Marks the first resume so pages without a refresh button load only once.
     */
    public boolean resumed = false;

    public ProgressBar progressBar;

    public RelativeLayout rlytRoot;
    public FrameLayout parentLayout;
    public RelativeLayout dlgLayout;

    public JsBridge jsBridge;

    /**
     * True for file URLs or when the islocal extra is set; local URLs skip the http prefix and
     * default to no refresh button.
     */
    public boolean isLocal = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is true when the status_bar_black string resource is non-empty.
        setStatusBarStyle(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_webview_layout);
        curUrl = getIntent().getStringExtra("web_url");
        if (curUrl == null) {
            curUrl = "";
        }
        originalUrl = curUrl;
        Logger.info("WebActivity", "curUrl=" + curUrl);
        isLocal = getIntent().getBooleanExtra("islocal", false) || curUrl.startsWith("file://");
        if (!isLocal && !curUrl.startsWith("http")) {
            curUrl = "http://" + curUrl.trim();
            originalUrl = curUrl;
        }

        String title = getIntent().getStringExtra("title");

        hasRefreshBtn = getIntent().getBooleanExtra("hasRefeshBtn", hasRefreshBtn && !isLocal);
        canGoBack = getIntent().getBooleanExtra("isCanGoBack", canGoBack);
        jumpIntoMain = getIntent().getBooleanExtra(EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY, false);
        fromWhere = getIntent().getIntExtra(EXTRA_FROM_WHERE, -1);
        if (fromWhere == FROM_PUSH_MSG) {
            handlePushMsg();
        }

        findViewById(R.id.refresh_btn).setVisibility(hasRefreshBtn ? View.VISIBLE : View.INVISIBLE);
        ((TextView) findViewById(R.id.title_text)).setText(title == null ? "" : title);
        // Created with the application context and added to parentLayout to fill it; onDestroy
        // removes it from the layout before destroying it.
        webView = new WebView(getApplicationContext());
        parentLayout = (FrameLayout) findViewById(R.id.parentLayout);
        parentLayout.addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rlytRoot = (RelativeLayout) findViewById(R.id.rlyt_root);
        progressBar = (ProgressBar) findViewById(R.id.wait_progress);
        webView.setWebViewClient(new WebPageClient(this, this));
        chromeClient =new FileChooserChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        WebSettings webViewSetting = webView.getSettings();
        webViewSetting.setJavaScriptEnabled(true);
        webViewSetting.setAllowFileAccess(true);
        webViewSetting.setLoadsImagesAutomatically(true);
        webViewSetting.setDomStorageEnabled(true);
        webViewSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewSetting.setLoadWithOverviewMode(true);
        webViewSetting.setBuiltInZoomControls(false);
        webViewSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSetting.setGeolocationEnabled(true);
        webViewSetting.setDatabaseEnabled(true);
        webViewSetting.setUseWideViewPort(true); // 适应分辨率
        webViewSetting.setSupportZoom(true); // 支持缩放
        webViewSetting.setPluginState(PluginState.ON);
        webViewSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        dlgLayout = (RelativeLayout) findViewById(R.id.dlg_layout);
        // The bridge is built after the WebView is configured and receives the normalized URL.
        jsBridge = new JsBridge(this, webView, curUrl);
        RegionUtil.applyLocale(DalterexSDK.getContext(), ConfigMgr.appInfo.curLocale);
        RegionUtil.updateLocale(this, getResources().getConfiguration(), ConfigMgr.appInfo.curLocale);
    }

    public final void handlePushMsg() {
        getIntent().getData();
    }

    @Override
    public void onPageFinished2(WebView view, String url) {
        Logger.debug("WebActivity", "onPageFinished curUrl:" + curUrl);
        // Both page callbacks overwrite curUrl, null becoming empty, so resume and refresh target
        // the page last reported.
        curUrl = url == null ? "" : url;

        // 加载完成后隐藏进度条
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted2(WebView view, String url, Bitmap favicon) {
        Logger.debug("WebActivity", "onPageStarted curUrl:" + curUrl);
        curUrl = url == null ? "" : url;
    }

    @Override
    public void onReceivedError2(WebView view, WebResourceRequest request, WebResourceError error) {
        // Reacts only when the failing request is the entry URL, compared case-insensitively: it
        // loads the 404 link and clears canGoBack so back closes the screen and refresh reloads
        // originalUrl.
        if (request != null && request.getUrl().toString().equalsIgnoreCase(originalUrl)) {
            webView.stopLoading();
            webView.loadUrl(getString(R.string.link_404));
            canGoBack = false;
            if (error != null) {
                Logger.warn("WebActivity", error.getErrorCode() + ":" + error.getDescription());
            }
        }
    }

    @Override
    public void onActionBack(View v) {
        finish();
    }

    public void onActionRefresh(View v) {
        doRefresh3();
    }

    public void doRefresh3() {
        // Once an entry error has cleared canGoBack, curUrl is the 404 link, so originalUrl is
        // reloaded instead.
        String url = canGoBack ? curUrl : originalUrl;
        Logger.debug("WebActivity", "doRefresh() curUrl:" + curUrl);
        loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Walks the WebView history while allowed; at index 0 the activity's own back handling
        // runs instead.
        if (canGoBack && webView.canGoBack()) {
            WebBackForwardList backForwardList = webView.copyBackForwardList();
            if (backForwardList.getCurrentIndex() == 0) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (jumpIntoMain) {
            ActivityResultHelper.startMainActivity(this);
        } else if (fromWhere == FROM_SPLASH_AD){
            String lastVerTag = ParamStore.get("app_last_version_tagstring", "v1.0.0.0");
            if (!lastVerTag.equals(ConfigMgr.appInfo.appVersion)) {
                ParamStore.put("app_last_version_tagstring", ConfigMgr.appInfo.appVersion);
                ActivityResultHelper.startVersionGuide(this);
            } else {
                ActivityResultHelper.startMainActivity(this);
            }
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bridge released and WebView cleared and detached before destroy; only destroy sits
        // inside the try, and nulling webView makes later loadUrl calls no-ops.
        jsBridge.release();
        webView.clearCache(true);
        webView.clearHistory();
        parentLayout.removeAllViews();
        try {
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            Logger.logException("WebActivity", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads curUrl on every resume when a refresh button is shown, otherwise only on the
        // first resume.
        if (hasRefreshBtn || !resumed) {
            resumed = true;
            if (isLocal) {
                loadUrl(curUrl);
            } else {
                loadUrl(curUrl);
            }
        }
    }

    public final void loadUrl(String url) {
        // Ignores null URLs and calls after onDestroy; a load that throws finishes the activity,
        // which also runs the routing in finish.
        if (webView != null && url != null) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                finish();
                Logger.error("WebActivity", "loading url:" + url, e);
            }
        }
    }

    public static WebActivityCallback pageListener;

    public static interface WebActivityCallback {
    }
}
