/*
 * Tracks load progress and the page title for the user agreement web view. Progress updates the
 * activity's loadFinished flag. Below M, where onReceivedHttpError is not called, a title
 * containing "404", "500" or "Error" is treated as a failed page: the web view is blanked and
 * hidden and the error layout is shown.
 */
package com.zennotec.sport.activity.login;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class UserAgreementChromeClient extends WebChromeClient {

    final UserAgreementActivity activity;

    UserAgreementChromeClient(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // loadFinished is true only at exactly 100 percent progress.
        if (newProgress != 100) {
            activity.loadFinished = false;
        } else {
            activity.loadFinished = true;
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        //Android M以下使用
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (title.contains("404") || title.contains("500") || title.contains("Error")) {//进行判断webview先得title
                // Loading about:blank replaces the error page's content before the web view is
                // hidden.
                view.loadUrl("about:blank");
                activity.loadFinished = false;
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.webView.setVisibility(View.GONE);
            }
        }
    }
}
