// Stand-in for AgentWeb: a WebView put into the caller's layout.
package com.just.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {

    /**
     * Only strict exists here; AgentWeb also has default_check.
     */
    public enum SecurityType {
        strict
    }

    private static final int REQUEST_FILE_CHOOSER = 0x2f1;

    private final Activity activity;
    private final ViewGroup parent;
    private final WebView webView;
    private ValueCallback<Uri[]> pendingUpload;

    private AgentWeb(Builder builder) {
        activity = builder.activity;
        parent = builder.parent;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        if (builder.webViewClient != null) {
            webView.setWebViewClient(builder.webViewClient);
        }
        webView.setWebChromeClient(new ChromeClient(builder.chromeClient, builder.titleCallback));
        parent.addView(webView, builder.layoutParams);
    }

    /** Starts a builder for a page shown in the given activity. */
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The WebView's holder. */
    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    /** Hands the activity's lifecycle to the WebView. */
    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    /** The back key goes back in the page history while there is one; true when it did. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Hands a file chooser's result to the page that asked for it; other results are not ours. */
    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || pendingUpload == null) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        pendingUpload.onReceiveValue(uri == null ? null : new Uri[] {uri});
        pendingUpload = null;
    }

    public final class WebCreator {
        public WebView get() {
            return webView;
        }
    }

    public final class WebLifeCycle {
        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            parent.removeView(webView);
            webView.destroy();
        }
    }

    public static final class Builder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
        WebChromeClient chromeClient;
        WebViewClient webViewClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** The layout the WebView is added to, with these layout params. */
        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** The progress indicator: none is drawn here. */
        public Builder useDefaultIndicator() {
            return this;
        }

        /** The indicator's colour: none is drawn here. */
        public Builder defaultProgressBarColor() {
            return this;
        }

        /** Told each page title as it arrives. */
        public Builder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            titleCallback = callback;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        /** Only the strict type exists, and it adds nothing to the WebView's own settings. */
        public Builder setSecutityType(SecurityType type) {
            return this;
        }

        /** Builds the WebView into the parent. */
        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        /** Loads the url. */
        public AgentWeb go(String url) {
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }

    /** Forwards to the caller's client, tells the title callback, and opens the file chooser. */
    private final class ChromeClient extends WebChromeClient {
        private final WebChromeClient client;
        private final ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;

        ChromeClient(WebChromeClient client, ChromeClientCallbackManager.ReceivedTitleCallback titleCallback) {
            this.client = client;
            this.titleCallback = titleCallback;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (client != null) {
                client.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (client != null) {
                client.onReceivedTitle(view, title);
            }
            if (titleCallback != null) {
                titleCallback.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (client != null && client.onShowFileChooser(view, callback, params)) {
                return true;
            }
            pendingUpload = callback;
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
            return true;
        }
    }
}
