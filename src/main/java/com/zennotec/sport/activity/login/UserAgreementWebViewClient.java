/*
 * Replaces the user agreement web view with the activity's error layout when loading fails, and
 * keeps links inside the web view. Connection, timeout and host-lookup errors arrive in
 * onReceivedError; HTTP status errors, reported only from M on, arrive in onReceivedHttpError.
 * Both paths blank the page, clear loadFinished, show the error layout and hide the web view.
 */
package com.zennotec.sport.activity.login;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;

final class UserAgreementWebViewClient extends WebViewClient {

    final UserAgreementActivity activity;

    UserAgreementWebViewClient(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only these three network-level codes switch views; every other error code leaves the web
        // view shown.
        if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            view.loadUrl("about:blank");
            activity.loadFinished = false;
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        int code = errorResponse.getStatusCode();
        System.out.println("onReceivedHttpError code = " + code);
        // Only 404 and 500 of the page itself switch views; its images and the like do not. Other
        // status codes are just printed.
        if (request.isForMainFrame() && (HttpURLConnection.HTTP_NOT_FOUND == code || HttpURLConnection.HTTP_INTERNAL_ERROR == code)) {
            view.loadUrl("about:blank");
            activity.loadFinished = false;
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
