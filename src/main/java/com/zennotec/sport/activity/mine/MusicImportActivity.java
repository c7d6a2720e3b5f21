/*
 * Shows a music-import help page from the docs server in a WebView, with a no-network panel shown
 * instead when offline. onCreate sets up the view and then calls loadPage. Tapping the panel calls
 * loadPage again, which rechecks the network. Page events go to the MusicImportWebViewClient and
 * MusicImportChromeClient helpers, which are given this activity.
 */
package com.zennotec.sport.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.constant.AppConstants;
import com.zennotec.sport.utils.ActivityStack;

public class MusicImportActivity extends BaseActivity implements View.OnClickListener
{
    WebView webView;

    boolean firstLoad = true;

    private boolean hasNetwork;

    LinearLayout noNetworkView;

    private String url = "";

    /**
     * 初始化webview
     */
    private void initView()
    {

        findViewById(R.id.iv_back).setOnClickListener(this);

        webView = findViewById(R.id.webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings ws = webView.getSettings();
        // JavaScript and zoom are turned off, the layout is single-column and the default font
        // size is 28.
        ws.setJavaScriptEnabled(false);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setDefaultFontSize(28);
        webView.setVerticalScrollBarEnabled(false);

        noNetworkView = findViewById(R.id.layout_noconnection);
        noNetworkView.setOnClickListener(this);

        webView.setWebViewClient(new MusicImportWebViewClient(this));
        webView.setWebChromeClient(new MusicImportChromeClient(this));
    }

    private void loadPage()
    {
        hasNetwork = MApplication.getInstance().isNetworkAvailable(this);

        // Any language other than "zh" gets the English page. For example, "en" gives docsUrl() +
        // "doc/music/music_en.html".
        if (!lang.equals("zh"))
        {
            url = AppConstants.docsUrl() + "doc/music/music_en.html";
        }
        else
        {
            url = AppConstants.docsUrl() + "doc/music/music.html";
        }

        // Exactly one of the WebView and the no-network panel is left visible, based on the
        // network check made at the start of this call.
        if (hasNetwork)
        {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
            noNetworkView.setVisibility(View.GONE);
        }
        else
        {
            noNetworkView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.layout_noconnection:
                // Retry: loadPage rechecks the network and loads the page if the connection is
                // back.
                loadPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_import);
        initView();
        loadPage();
    }
}
