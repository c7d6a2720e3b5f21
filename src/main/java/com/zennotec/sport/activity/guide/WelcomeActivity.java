/*
 * Splash screen that decides where the app starts. Two seconds after creation it checks login:
 * logged-out users go to LoginActivity, first-time users to the earphone guide, and everyone else
 * to MainActivity. The exception is when an ad address is stored and the ad image file exists:
 * then the ad is shown and CountdownHandler moves on after a few seconds. Tapping the image opens
 * the ad page, and returning from it leads to MainActivity; tapping the layout goes there at once.
 * The handler and adClicked are shared with CountdownHandler and AdImageTarget.
 */
package com.zennotec.sport.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.login.LoginActivity;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.activity.train.CustomHtmlActivity;
import com.zennotec.sport.constant.AppConstants;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.Logger;
import com.zennotec.usercenter.sdk.UserCenterSDK;

import java.io.File;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Marks results from CustomHtmlActivity. A result with this code leads to MainActivity
     * whatever its result code.
     */
    private static final int REQUEST_CODE_AD = 0x10;

    ImageView adImage;
    TextView countdownText;
    private RelativeLayout adLayout;
    private TextView skipButton;

    /**
     * Set on either tap, together with removing pending ticks, and checked by CountdownHandler
     * before it navigates.
     */
    boolean adClicked;

    /**
     * Carries both the delayed launch runnable and the countdown messages.
     */
    CountdownHandler handler;

    private void initView() {
        handler = new CountdownHandler(this);
        adImage = (ImageView) findViewById(R.id.ad_image);
        countdownText = (TextView) findViewById(R.id.time_left);
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        skipButton = (TextView) findViewById(R.id.skip_button);

        adLayout.setOnClickListener(this);
        adImage.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call must come after it.
        // AdImageTarget makes the image clickable again once it is displayed.
        adImage.setClickable(false);
    }

    final void checkLoginAndEnter() {
        if (UserCenterSDK.isLogin()) {
            navigateNext();
        } else {
            Logger.info(TAG, "未登录账户");
            //未登陆
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("channel", 0);
            startActivity(intent);
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    private void loadAdImage(File adFile) {
        // Loads straight from the file with disk caching off. If loading fails, R.drawable.ic_main
        // is shown in its place.
        Glide.with(this)
                .load(adFile)
                .error(R.drawable.ic_main)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new AdImageTarget(this, adImage));
    }


    private void navigateNext() {
        // First launch takes priority over the ad. The flag is cleared before the guide opens, and
        // the guide clears it again itself.
        if (appSettings.isFirstEnter()) {
            appSettings.setFirstEnter(false);
            //第一次进入
            Intent intent = new Intent(this, EarphoneGuideActivity.class);
            intent.putExtra("flag", 0);
            startActivity(intent);
            ActivityStack.getInstance().finishActivity(this);
        } else {
            // 有广告地址且广告图片已存在时显示广告
            if (!appSettings.getAdUri().equals("")) {
                File adFile = new File(AppConstants.IMAGE, "IMG_AD.jpg");
                if (adFile.exists()) {
                    adLayout.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                    loadAdImage(adFile);
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    ActivityStack.getInstance().finishActivity(this);
                }
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                ActivityStack.getInstance().finishActivity(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_AD) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            ActivityStack.getInstance().finishActivity(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_image:
                // With no stored ad URI the tap is ignored and the countdown keeps running.
                if (!appSettings.getAdUri().equals("")) {
                    adClicked = true;
                    handler.removeMessages(0);
                    Intent intent = new Intent(this, CustomHtmlActivity.class);
                    intent.putExtra("url", appSettings.getAdUri());
                    // Started for a result so that onActivityResult can go on to MainActivity when
                    // the ad page closes.
                    startActivityForResult(intent, REQUEST_CODE_AD);
                }
                break;

            case R.id.ad_layout:
                // A tap on the ad layout skips the ad and goes straight to MainActivity.
                adClicked = true;
                handler.removeMessages(0);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                ActivityStack.getInstance().finishActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is started from the launcher on top of an existing task, it closes
        // itself and leaves that task as it is.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    ActivityStack.getInstance().finishActivity(this);
                }
            }
        } else {
            setContentView(R.layout.activity_welcome);

            // Must run before the next step, because initView creates the handler that the launch
            // runnable is posted to.
            initView();

            // 2秒后检查登录状态
            handler.postDelayed(new LaunchDelayRunnable(this), 2000);
        }
    }
}
