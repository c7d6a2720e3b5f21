/*
 * Keeps every navigation out of the embedded web view by giving its URL to
 * MallActivity.openExternalUrl, and logs each page start.
 */
package com.zennotec.sport.activity.mall;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennotec.sport.utils.Logger;

/**
 * <p/>
 * Description:商城的WebViewClient
 */

final class MallWebViewClient extends WebViewClient {
    final MallActivity activity;

    MallWebViewClient(final MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.openExternalUrl(url);
        // Returning true tells the WebView the URL was handled, so the web view itself does not
        // load it.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.info("Info", "BaseWebActivity onPageStarted");
    }
}
