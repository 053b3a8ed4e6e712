/*
 * Shows one web page in a WebView for the customer-service screen, with a back action, an optional
 * refresh button and a button that uploads the app log and reloads the page with the log path
 * attached. initData reads the URL and flags from the intent, initView builds a WebView in code,
 * configures it and wires a WebPageClient back to this activity, and onResume performs the actual
 * load. Two URL fields are kept: currentUrl is the entry URL used for error detection, refresh
 * after errors and log submission, while curUrl follows the page WebPageClient last reported.
 * canGoBack is shared by back handling and refresh and is cleared when the entry page fails.
 */
package com.dalterex.web.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.msger.db.FeedbackNao;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.base.fw.web.jsbridge.JsBridge;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.web.R;
import com.xiaojinzi.component.anno.RouterAnno;

import web.client.FileChooserChromeClient;
import util.Logger;
import com.dalterex.base.ui.customview.ActionDialog;
import nav.ActivityResultHelper;
import app.util.DialogFactory;
import task.AsyncTaskHelper;
import app.timer.RegionUtil;

/**
 * 通用web activity，用法：通过bundle在intent中传入key为“web_url”的参数，<br>
 * 表示需要打开的url，<br>
 * 传入key为“title”的参数，表示需要显示的标题<br>
 */
@RouterAnno(
    host = "modweb",
    path = "app_cs_web"
)
public class CSWebActivity extends InternetActivity implements WebPageClient.PageListener {

    /**是否需要跳转到主页面*/
    public static final String EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY = "extra_jumpInto_main";

    /**
     * Set from the intent; when true, finish starts the main activity before closing.
     */
    public boolean jumpIntoMain = false;

    public WebView webView;

    public JsBridge jsBridge;

    /**跳转的网页标题*/
    public String title = "";
    /**网页链接*/
    public String currentUrl = "";
    /**当前真实链接*/
    public String curUrl = "";
    /**是否用刷新按钮*/
    public boolean hasRefreshBtn = true;
    /** 是否可后退 */
    public boolean canGoBack = true;
    /**
     * Guards onResume so a page without a refresh button is loaded only on the first resume.
     */
    public boolean loaded = false;

    public ProgressBar progressBar;

    public TextView submitLogView;
    public FrameLayout parentLayout;

    public FeedbackNao feedbackNao;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cs_webview_layout;
    }

    @Override
    public boolean initData(@Nullable Bundle savedInstanceState) {
        // A missing extra becomes the empty string, so the prefix checks below never see null.
        curUrl = getIntent().getStringExtra("web_url");
        if (curUrl == null) {
            curUrl = "";
        }
        currentUrl = curUrl;
        Logger.info("WebActivity", "curUrl=" + curUrl);
        // Local means the islocal extra is set or the URL uses the file scheme; such URLs keep
        // their form and by default get no refresh button.
        boolean isLocal = getIntent().getBooleanExtra("islocal", false) || curUrl.startsWith("file://");
        if (!isLocal && !curUrl.startsWith("http")) {
            curUrl = "http://" + curUrl.trim();
            if (!currentUrl.isEmpty()) {
                currentUrl = curUrl;
            }
        }

        title = getIntent().getStringExtra("title");

        // Extra keys are read as spelled; the refresh default is true only for non-local pages
        // unless the intent overrides it.
        hasRefreshBtn = getIntent().getBooleanExtra("hasRefeshBtn", hasRefreshBtn && !isLocal);
        canGoBack = getIntent().getBooleanExtra("isCanGoBack", canGoBack);
        jumpIntoMain = getIntent().getBooleanExtra(EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY, false);

        MsgerService msgerMod = DalterexSDK.getModule(MsgerService.class);
        feedbackNao = msgerMod.feedbackNao;

        return !TextUtils.isEmpty(currentUrl);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Relies on submitLogView having been assigned in initView before this runs.
        submitLogView.setOnClickListener(v -> onSubmitLogClick(v));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        super.initView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        findViewById(R.id.refresh_btn).setVisibility(hasRefreshBtn ? View.VISIBLE : View.INVISIBLE);
        ((TextView) findViewById(R.id.title_text)).setText(title == null ? "" : title);
        // The WebView is created with the application context and added to parentLayout in code,
        // filling it; onDestroy removes it from that layout before destroying it.
        webView = new WebView(getApplicationContext());
        parentLayout = (FrameLayout) findViewById(R.id.parentLayout);
        parentLayout.addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        submitLogView = (TextView) findViewById(R.id.tv_submit_log);
        progressBar = (ProgressBar) findViewById(R.id.wait_progress);
        webView.setWebViewClient(new WebPageClient(this, this));
        webView.setWebChromeClient(new FileChooserChromeClient(this));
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
        // History, form data and cache are cleared before the first load, and with LOAD_NO_CACHE
        // set above pages are not served from the cache.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        // The bridge receives the normalized URL, not the raw extra.
        jsBridge = new JsBridge(this, webView, curUrl);

        RegionUtil.applyLocale(DalterexSDK.getContext(), ConfigMgr.appInfo.curLocale);
        RegionUtil.updateLocale(this, getResources().getConfiguration(), ConfigMgr.appInfo.curLocale);
    }

    @Override
    public void onPageFinished2(WebView view, String url) {
        Logger.debug("WebActivity", "onPageFinished curUrl:" + curUrl);
        // curUrl tracks the latest started or finished page, null becoming empty, so a refresh or
        // resume reloads where the user is rather than the entry URL.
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
        // Only a failure of the entry URL itself, compared case-insensitively, is handled; errors
        // on other pages or subresources are ignored. The 404 link replaces it and canGoBack is
        // cleared so back closes the screen and refresh retries the entry URL.
        if (request != null && request.getUrl().toString().equalsIgnoreCase(currentUrl)) {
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
        doRefresh2();
    }

    public void doRefresh2() {
        // After an entry-page error curUrl points at the 404 link, so refresh then uses currentUrl
        // instead.
        String url = canGoBack ? curUrl : currentUrl;
        Logger.debug("WebActivity", "doRefresh() curUrl:" + curUrl);
        loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // While back navigation is allowed the WebView's own history is walked first; at history
        // index 0 the activity handles back instead.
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
        // Runs on every close path, including the back action and a failed loadUrl, so the main
        // activity opens whenever the flag is set.
        if (jumpIntoMain) {
            ActivityResultHelper.startMainActivity(this);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The bridge is released first, then the WebView is detached from parentLayout before
            // destroy; nulling webView makes later loadUrl calls do nothing. Exceptions are
            // logged, not rethrown.
            jsBridge.release();
            webView.clearCache(true);
            webView.clearHistory();
            parentLayout.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            Logger.logException("WebActivity", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a refresh button every resume reloads curUrl; otherwise only the first resume
        // loads, leaving the page as it was on return.
        if (hasRefreshBtn || !loaded) {
            loaded = true;
            loadUrl(curUrl);
        }
    }

    public final void loadUrl(String url) {
        // Skips null URLs and calls made after onDestroy; a load that throws closes the activity.
        if (webView != null && url != null) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                finish();
                Logger.error("WebActivity", "loading url:" + url, e);
            }
        }
    }

    private void onSubmitLogClick(View view) {
        // Shows a loading indicator, then runs uploadLog through AsyncTaskHelper with
        // submitFeedback as the handler of the returned log path.
        showLoading(20);
        AsyncTaskHelper.execute(this::uploadLog, this::submitFeedback);
    }

    private String uploadLog() {
        return feedbackNao.uploadLogFile();
    }

    /**
     * 提交反馈文件
     */
    private void submitFeedback(String logPath) {
        hideLoading();
        // An empty path only hides the loading state, keeping the submit view visible so the user
        // can try again.
        if (!TextUtils.isEmpty(logPath)) {
            submitLogView.setVisibility(View.GONE);
            showThanksDialog(getString(R.string.feedback_dlg_thanks));
            // If currentUrl already has a customer= parameter past index 0, everything from it
            // onward is replaced, e.g. "p?a=1&customer=x&b=2" becomes "p?a=1&customer={...}";
            // otherwise the parameter is appended.
            int pos = currentUrl.indexOf("customer=");
            if (pos > 0) {
                currentUrl = currentUrl.substring(0, pos) + String.format("customer={\"日志路径\":\"%s\"}", logPath);
            } else {
                // No '?' gives '?', a trailing '?' or '&' gives nothing, anything else gives '&',
                // so "p?a=1" becomes "p?a=1&customer={...}".
                String sep = !currentUrl.contains("?") ? "?"
                        : (currentUrl.endsWith("?") || currentUrl.endsWith("&") ? "" : "&");
                currentUrl = currentUrl + sep + String.format("customer={\"日志路径\":\"%s\"}", logPath);
            }
            // Loads the rewritten entry URL so the page receives the log path; later error checks
            // and refreshes use this new value too.
            loadUrl(currentUrl);
        }

    }

    public final void showThanksDialog(String msg) {
        ActionDialog dialog = DialogFactory.createOneButtonDialog(this, msg,
                "feedback_dlg_thanks");
        dialog.show(this);
        dialog.setConfirmText(getString(R.string.comm_btn_iknown));
    }
}
