package com.dalterex.base.fw.web.jsbridge;

import android.webkit.WebView;

/** The page a JsBridge serves: its WebView and the url it was opened with. */
public class JsBridgeContext {

    public final WebView webView;
    public final String url;

    public JsBridgeContext(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
