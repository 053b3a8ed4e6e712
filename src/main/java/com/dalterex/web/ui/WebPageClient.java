/*
 * Adapts WebViewClient to the PageListener callbacks of the hosting activity and routes link
 * clicks. Page start and finish are forwarded after the default handling; errors clear the view
 * first, then notify the listener.
 */
package com.dalterex.web.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import util.FileNameUtil;
import help.HelpOpener;

public class WebPageClient extends WebViewClient {

    public static interface PageListener {

        void onPageStarted2(WebView view, String url, Bitmap favicon);

        void onPageFinished2(WebView view, String url);

        void onReceivedError2(WebView view, WebResourceRequest request, WebResourceError error);
    }

    public final Context context;

    public PageListener listener;

  public WebPageClient(Context context, PageListener l) {
    this.context = context;
    listener = l;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);

    listener.onPageFinished2(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
      listener.onPageStarted2(view, url, favicon);
  }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        view.clearView();
        listener.onReceivedError2(view, request, error);
    }

  /**
   * Handles mailto links and file urls itself; other http(s) urls load in this WebView.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (!url.toLowerCase(Locale.ENGLISH).startsWith("http://")
              && !url.toLowerCase(Locale.ENGLISH).startsWith("https://")) {
          // Non-http(s) links are never loaded; only a URL containing mailto that splits on ':'
          // into exactly two parts, such as "mailto:name", opens an email to the second part.
          if (url.contains("mailto")) {
              String[] data = url.split(":");
              if (data.length == 2) {
                  HelpOpener.sendEmail(context, data[1]);
              }
          }
      } else {
          // FileNameUtil decides which http(s) links leave the WebView for HelpOpener.
          if (FileNameUtil.isFileUrl(url)) {
              HelpOpener.openUrl(context, url);
          } else {
              view.loadUrl(url);
          }
      }

    // Returning true for every URL means the WebView never navigates by itself; each load happens
    // only through the branches above.
    return true;
  }
}
