// Stand-in for AgentWeb's received-title callback, under the name its callers use.
package com.just.library;

import android.webkit.WebView;

public interface af {
    void onReceivedTitle(WebView view, String title);
}
