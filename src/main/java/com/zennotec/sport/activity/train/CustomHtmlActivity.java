/*
 * Shows a web page in an AgentWeb view, taking the address from the "url" intent extra, or shows
 * an offline panel when the network check fails. Tapping the offline panel runs the load again.
 * Once loadPage has built the AgentWeb instance, the activity passes its pause, resume, destroy,
 * key and activity-result calls on to it. The back button closes the screen through ActivityStack.
 */
package com.zennotec.sport.activity.train;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.Logger;

public class CustomHtmlActivity extends Activity implements View.OnClickListener {
    private LinearLayout webContainer;
    TextView titleText;
    private LinearLayout offlineLayout;
    /**
     * Stays null until loadPage finds the network available, which is why the lifecycle and key
     * methods check it first.
     */
    protected AgentWeb agentWeb;
    /**
     * Built on the first showExitDialog call and reused after that, so the dialog and its
     * listeners are created only once.
     */
    AlertDialog exitDialog;
    private WebViewClient pageClient = new HtmlPageClient(this);
    private WebChromeClient chromeClient = new HtmlChromeClient(this);
    private ChromeClientCallbackManager.ReceivedTitleCallback titleListener = new TitleListener(this);

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        webContainer = (LinearLayout) findViewById(R.id.web_container);
        titleText = (TextView) findViewById(R.id.title_text);
        offlineLayout = (LinearLayout) findViewById(R.id.offline_layout);
        // The offline panel takes clicks so the user can retry; onClick sends that tap back to
        // loadPage.
        offlineLayout.setOnClickListener(this);
    }

    private void loadPage() {
        String url = getIntent().getStringExtra("url");
        // Only when the network check passes is the container shown and an AgentWeb attached to it
        // with the page, title and chrome callbacks above. Otherwise the container is hidden and
        // the retry panel is shown.
        if (MApplication.getInstance().isNetworkAvailable(this)) {
            webContainer.setVisibility(View.VISIBLE);
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(webContainer,
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .setReceivedTitleCallback(titleListener)
                    .setWebChromeClient(chromeClient)
                    .setWebViewClient(pageClient)
                    .setSecutityType(AgentWeb.SecurityType.strict)
                    .createAgentWeb()
                    .ready()
                    .go(url);
            // Hidden after a successful load, so a retry tap on the panel also clears it.
            offlineLayout.setVisibility(View.GONE);
        } else {
            offlineLayout.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        }
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(this)
                    .setMessage("您确定要关闭该页面吗?")
                    .setNegativeButton("再逛逛", new DismissListener(this))
                    .setPositiveButton("确定", new DismissFinishListener(this))
                    .create();
        }
        exitDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("Info", "result:" + requestCode + " result:" + resultCode);
        // Passes the result on to AgentWeb's file-upload handling, so a file picked in another
        // activity can reach the page.
        agentWeb.uploadFileResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // Finishes through ActivityStack rather than a bare finish(), so the stack's record of
            // open activities stays in step.
            case R.id.back_btn: ActivityStack.getInstance().finishActivity(this); break;
            case R.id.offline_layout: loadPage(); break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_html);
        initView();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // agentWeb is only built when loadPage found the network.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (agentWeb != null)
            return !agentWeb.handleKeyEvent(keyCode, event) ? super.onKeyDown(keyCode, event) : true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}
