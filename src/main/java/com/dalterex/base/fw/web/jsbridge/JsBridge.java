package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

/** The object a web page reaches as window.JsBridge; added to the WebView until release(). */
public class JsBridge {

    public static final String NAME = "JsBridge";

    public final Activity activity;
    public final JsBridgeContext context;

    public JsBridge(Activity activity, WebView webView, String url) {
        this.activity = activity;
        this.context = new JsBridgeContext(webView, url);
        webView.addJavascriptInterface(this, NAME);
    }

    public void release() {
        context.webView.removeJavascriptInterface(NAME);
    }
}
