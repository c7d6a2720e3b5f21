/*
 * Copies each page title the web view reports into the activity's title text. While titleText is
 * null, titles are dropped.
 */
package com.zennotec.sport.activity.train;

import android.webkit.WebView;

import com.just.library.ChromeClientCallbackManager;

final class TitleListener implements ChromeClientCallbackManager.ReceivedTitleCallback {
    final CustomHtmlActivity htmlActivity;

    TitleListener(CustomHtmlActivity activity) {
        this.htmlActivity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (htmlActivity.titleText != null) {
            htmlActivity.titleText.setText(title);
        }
    }
}
