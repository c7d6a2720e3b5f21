/*
 * Shows the installed version and a service phone number, and leads to a call dialog, the user
 * agreement, or back. onCreate binds the views first and then fills them in through
 * showVersionInfo. The phone number is the built-in default unless the network is available, in
 * which case the value stored in appSettings is used. The call dialog's buttons are handled by
 * CallPhoneListener and CallCancelListener, both given this activity.
 */
package com.zennotec.sport.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.login.UserAgreementActivity;
import com.zennotec.sport.utils.ActivityStack;

/**
 * <p/>
 * Description:关于
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView versionText;
    /**
     * Number shown when offline. When the network is available it is replaced by the value from
     * appSettings.
     */
    String phone = "400-000-0000";
    private TextView phoneText;

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.call_btn).setOnClickListener(this);
        versionText = findViewById(R.id.versionText);
        phoneText = findViewById(R.id.phone_text);
        findViewById(R.id.btn_agreement).setOnClickListener(this);
    }

    /**
     * Fills both texts; the version comes from the package manager and the phone from the field or
     * appSettings.
     */
    private void showVersionInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String appVersion = packageInfo.versionName;
            // versionName "2.1.0" is shown as "V 2.1.0".
            versionText.setText("V " + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should not fail; if it does, the version text keeps
            // its layout value and the phone is still filled in.
            e.printStackTrace();
        }
        if (MApplication.getInstance().isNetworkAvailable(AboutUsActivity.this)) {
            phone = appSettings.getServicePhone();
        }
        // lang is inherited from BaseActivity; for any language but "zh" the country code is glued
        // on, so "400-000-0000" becomes "+86400-000-0000".
        if (!lang.equals("zh")) {
            phoneText.setText("+86" + phone);
        } else {
            phoneText.setText(phone);
        }
    }

    /**
     * 显示拨打电话对话框
     */
    public void showCallDialog() {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(AboutUsActivity.this).setMessage(getResources().getString(R.string.call_phone_dialog_title)).setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.cancel_text), new CallCancelListener(AboutUsActivity.this))
                .setPositiveButton(getResources().getString(R.string.call_phone_dialog_confirm_text), new CallPhoneListener(AboutUsActivity.this)).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                ActivityStack.getInstance().finishActivity(AboutUsActivity.this);
                break;
            case R.id.call_btn:
                showCallDialog();
                break;
            case R.id.btn_agreement:
                startActivity(new Intent(AboutUsActivity.this, UserAgreementActivity.class));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
        // Needs the views that initView has just looked up.
        showVersionInfo();
    }
}
