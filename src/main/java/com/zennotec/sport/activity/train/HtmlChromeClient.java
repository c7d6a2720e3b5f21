/*
 * Chrome client for the activity's web view that only logs each load-progress value it receives;
 * nothing on screen reflects that progress.
 */
package com.zennotec.sport.activity.train;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennotec.sport.utils.Logger;

final class HtmlChromeClient extends WebChromeClient {
    final CustomHtmlActivity htmlActivity;

    HtmlChromeClient(CustomHtmlActivity activity) {
        this.htmlActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.info("Info", "progress:" + newProgress);
    }
}
