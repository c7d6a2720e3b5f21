/*
 * Shows a web page inside the screen when the device has network, and a tap-to-retry placeholder
 * when it does not. updateWebState builds an AgentWeb inside webContainer with the two mall
 * clients, and MallWebViewClient passes each link the page navigates to back to openExternalUrl,
 * which hands it to another app. agentWeb stays null until a page has been loaded, so the resume,
 * pause and destroy hooks forward to it only after that. Back presses go to the parent activity,
 * so the screen runs embedded in one.
 */
package com.zennotec.sport.activity.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.just.library.AgentWeb;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;

/**
 * <p/>
 * Description:商城
 */
public class MallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until updateWebState runs with network available; each such call replaces it with a
     * newly built instance.
     */
    protected AgentWeb agentWeb;

    private LinearLayout webContainer;
    private LinearLayout noNetworkLayout;
    /**
     * 加载url各种情况的状态
     */
    private WebViewClient webViewClient = new MallWebViewClient(this);
    /**
     * 加载url过程中的进度变化回调接口
     */
    private WebChromeClient webChromeClient = new MallWebChromeClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        initView();
        // Must follow initView, because it changes the visibility of the views that initView looks
        // up.
        updateWebState();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity directly; the parent decides
        // what back does.
        getParent().onBackPressed();
    }

    private void initView() {
        webContainer = findViewById(R.id.webview_mall_container);
        noNetworkLayout = findViewById(R.id.layout_check_network);
        noNetworkLayout.setOnClickListener(this);
    }

    private void updateWebState() {
        if (MApplication.getInstance().isNetworkAvailable(MallActivity.this)) {
            webContainer.setVisibility(View.VISIBLE);
            // The page address is sportApiUrl() with a fixed relative path appended, loaded under
            // the strict security type.
            agentWeb = AgentWeb.with(MallActivity.this)
                    .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .setWebChromeClient(webChromeClient)
                    .setWebViewClient(webViewClient)
                    .setSecutityType(AgentWeb.SecurityType.strict)
                    .createAgentWeb()
                    .ready()
                    .go(com.zennotec.sport.constant.AppConstants.sportApiUrl() + "pulse/doc/wuxian/wuxian.html");

            //页面切为透明背景
            agentWeb.getWebCreator().get().setBackgroundColor(android.graphics.Color.TRANSPARENT);
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        }
    }


    /**
     * ACTION_DEFAULT is the same action as ACTION_VIEW, so the system picks an app able to view
     * the URI; if none exists, startActivity throws ActivityNotFoundException, which is not caught
     * here.
     */
    final void openExternalUrl(String url) {
        Intent target = new Intent();
        target.setAction(Intent.ACTION_DEFAULT);
        target.setData(Uri.parse(url));
        startActivity(target);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_check_network:
                // The placeholder is only visible while offline, so this tap retries the whole
                // load.
                updateWebState();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Forwarding is skipped only when no page was ever loaded, whatever the network is now.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Forwarded before super, mirroring onResume, and skipped while no page was ever loaded.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Here super runs first and the web view is destroyed afterwards.
        super.onDestroy();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }
}
