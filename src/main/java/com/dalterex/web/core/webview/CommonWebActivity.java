/*
 * Shows one web address in a web view built in code. initParams reads the address from the extras,
 * initView makes the view inside the binding's container, and initData loads the address. Back
 * walks the page history before leaving.
 */
package com.dalterex.web.core.webview;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dalterex.base.ui.activity.AbsViewBindingActivity;
import com.dalterex.web.databinding.ActivityCommonWebBinding;

/**
 * The plain web page (route modweb/app_common_web): loads the extra "web_url" in a web view, the
 * refresh button reloads it, back goes back in the page's history before it closes the page.
 */
public class CommonWebActivity extends AbsViewBindingActivity<ActivityCommonWebBinding> {

    public WebView webView;
    public String url;

    @Override
    public boolean initParams(android.os.Bundle extras) {
        // A missing bundle or key gives null, and a null or empty address makes this return false.
        url = extras == null ? null : extras.getString("web_url");
        return url != null && !url.isEmpty();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        webView = new WebView(this);
        // With a plain WebViewClient set, links open inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        getBinding().webViewFragment.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initListener() {
        getBinding().refreshBtn.setOnClickListener(v -> webView.reload());
        getBinding().includeTitleBack.setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        // Uses the view that initView creates, so initView must have run first.
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is taken out of its container before it is destroyed.
            getBinding().webViewFragment.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
