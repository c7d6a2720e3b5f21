/*
 * Handles load failures and navigation for the music import web view. Host-lookup, connect and
 * timeout errors, and an HTTP 500 response on M and later, replace the page with about:blank,
 * clear firstLoad and show the no-network view instead of the web view. Every link is loaded
 * inside this same web view.
 */
package com.zennotec.sport.activity.mine;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MusicImportWebViewClient extends WebViewClient {
    final MusicImportActivity musicImportActivity;

    MusicImportWebViewClient(MusicImportActivity activity) {
        musicImportActivity = activity;
    }

    public void onReceivedError(WebView webView, int code, String description, String failingUrl) {
        super.onReceivedError(webView, code, description, failingUrl);
        // A host-lookup, connect or timeout error blanks the page and shows the no-network view
        // in its place.
        if (code == ERROR_HOST_LOOKUP || code == ERROR_CONNECT || code == ERROR_TIMEOUT) {
            // Loading about:blank replaces the WebView's own error page before the web view is
            // hidden.
            webView.loadUrl("about:blank");
            musicImportActivity.firstLoad = false;
            musicImportActivity.noNetworkView.setVisibility(View.VISIBLE);
            musicImportActivity.webView.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);
        // Every HTTP error status is printed, but only 500 changes the screen. A 404, for example,
        // is printed and left showing.
        int code = errorResponse.getStatusCode();
        System.out.println("onReceivedHttpError code = " + code);
        if (500 == code) {
            webView.loadUrl("about:blank");
            musicImportActivity.firstLoad = false;
            musicImportActivity.noNetworkView.setVisibility(View.VISIBLE);
            musicImportActivity.webView.setVisibility(View.GONE);
        }
    }

    /**
     * Loading the URL here and returning true keeps navigation inside this web view instead of
     * handing it to another app.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
