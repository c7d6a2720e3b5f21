/*
 * Receives page load progress from the mall web view and writes each value, from 0 to 100, to the
 * info log.
 */
package com.zennotec.sport.activity.mall;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennotec.sport.utils.Logger;

/**
 * <p/>
 * Description:商城的WebChromeClient,可用于监控网页加载进度等
 */

final class MallWebChromeClient extends WebChromeClient {
    /**
     * Set once by the constructor.
     */
    final MallActivity activity;

    MallWebChromeClient(final MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.info("Info", "progress:" + newProgress);
    }
}
