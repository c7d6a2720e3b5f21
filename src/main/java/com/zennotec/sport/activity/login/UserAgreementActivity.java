/*
 * Shows the user agreement page from the user-center site in a WebView, or an error panel when
 * there is no network. loadAgreement runs from onCreate after initView has found the views. It
 * runs again each time the error panel is tapped, so the panel also acts as a retry button.
 */
package com.zennotec.sport.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.utils.ActivityStack;

public class UserAgreementActivity extends Activity implements View.OnClickListener {
    WebView webView;
    LinearLayout errorLayout;
    boolean loadFinished = true;
    boolean networkAvailable;

    private void loadAgreement() {
        // Exactly one of the two views is left visible.
        networkAvailable = MApplication.getInstance().isNetworkAvailable(UserAgreementActivity.this);
        if (networkAvailable) {
            webView.setVisibility(View.VISIBLE);
            // The address is the user-center base URL with the agreement page path appended.
            webView.loadUrl(com.zennotec.sport.constant.AppConstants.userCenterUrl() + "site/pages?view=user-agreement");
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initView();
        loadAgreement();
    }

    private void initView() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // Scripts, zoom and zoom controls are off, and text is laid out in a single column at
        // default font size 28.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultFontSize(28);
        webView.setVerticalScrollBarEnabled(false);

        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        // The error panel is clickable so a tap can retry loading.
        errorLayout.setOnClickListener(this);

        // Page and chrome events go to helper clients that hold this activity.
        webView.setWebViewClient(new UserAgreementWebViewClient(this));
        webView.setWebChromeClient(new UserAgreementChromeClient(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                ActivityStack.getInstance().finishActivity(UserAgreementActivity.this);
                break;
            case R.id.error_layout:
                // A retry checks the network again and switches the visible view to match.
                loadAgreement();
                break;
        }
    }
}
