/*
 * Page client that logs when a page starts loading and leaves URL handling to the WebViewClient
 * default.
 */
package com.zennotec.sport.activity.train;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennotec.sport.utils.Logger;

final class HtmlPageClient extends WebViewClient {
    final CustomHtmlActivity htmlActivity;

    HtmlPageClient(CustomHtmlActivity activity) {
        this.htmlActivity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.info("Info", "BaseWebActivity onPageStarted");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning the superclass result keeps the stock behaviour, in which the WebView loads
        // the requested URL itself.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
