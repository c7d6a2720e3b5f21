/*
 * Tracks load progress for the music import web view. Below Android M it also treats a page title
 * containing "404", "500" or "Error" as a failed load. A failed load blanks the page and swaps the
 * web view for the no-network view.
 */
package com.zennotec.sport.activity.mine;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MusicImportChromeClient extends WebChromeClient {
    final MusicImportActivity musicImportActivity;

    MusicImportChromeClient(MusicImportActivity activity) {
        musicImportActivity = activity;
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        // firstLoad is true while progress is under 100 and false at 100. Any later load that
        // reports progress below 100 sets it back to true.
        musicImportActivity.firstLoad = (newProgress != 100);
    }

    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // onReceivedHttpError exists only from M on, so on older versions the title is the only
        // sign of an error page here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                webView.loadUrl("about:blank");
                musicImportActivity.firstLoad = false;
                musicImportActivity.noNetworkView.setVisibility(View.VISIBLE);
                musicImportActivity.webView.setVisibility(View.GONE);
            }
        }
    }
}
