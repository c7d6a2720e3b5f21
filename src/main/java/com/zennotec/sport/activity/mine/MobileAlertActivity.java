/*
 * Confirms the current phone number with an SMS code before changing it. The number comes from the
 * "mobile" extra and is shown masked, while MobileAlertCodeWatcher follows the code field. Resend
 * sends an SMS through UserCenterService, and confirm sends the number and typed code through
 * modifyPhone. Both show the progress dialog and report to subscriber classes that receive this
 * activity. startCountdown runs a one-second timer whose mapper and subscriber also receive this
 * activity, and onDestroy stops it.
 */
package com.zennotec.sport.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.UserCenterService;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * <p/>
 * Description:换绑手机
 */
public class MobileAlertActivity extends BaseActivity implements View.OnClickListener {
    private TextView maskedMobileText;
    Button submitButton;
    TextView resendText;
    String mobile;
    EditText codeInput;
    /**
     * Holds the latest countdown subscription so onDestroy can stop it.
     */
    private Subscription countdown;

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        codeInput = findViewById(R.id.code_edit);
        maskedMobileText = findViewById(R.id.masked_mobile_text);
        resendText = findViewById(R.id.resend_text);
        resendText.setOnClickListener(this);
        submitButton = findViewById(R.id.confirm_btn);
        submitButton.setOnClickListener(this);
        // The submit button starts disabled with the gray shape.
        submitButton.setEnabled(false);
        submitButton.setBackground(getResources().getDrawable(R.drawable.gray_confirm_button_shape));
    }

    /**
     * Expects a prefix, one space and a number of at least four characters; "+86 13800001234"
     * becomes "+86 138****1234". Without a space, parts[1] throws ArrayIndexOutOfBoundsException.
     */
    private String maskMobile(String mobile) {
        String[] parts = mobile.split(" ");
        String mobileNumber = parts[1];
        return parts[0] + " " + mobileNumber.substring(0, 3) + "****" + mobileNumber.substring(mobileNumber.length() - 4, mobileNumber.length());
    }

    /**
     * 验证码倒计时
     */
    final void startCountdown() {
        // interval(0, 1s) emits 0 at once and then once a second; take(61) keeps 0 through 60, so
        // the timer lasts 60 seconds. observeOn comes before map, so the mapper and subscriber
        // both run on the main thread.
        countdown = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).map(new MobileAlertCountdownMapper(MobileAlertActivity.this))
                .take(61).subscribe(new MobileAlertCountdownSubscriber(MobileAlertActivity.this));
    }

    private void loadMobileData() {
        // The masking below needs this extra to be present and in the prefix-space-number form.
        mobile = getIntent().getStringExtra("mobile");
        maskedMobileText.setText(maskMobile(mobile));
        // Added after the masked text is set, while the code field is still empty.
        codeInput.addTextChangedListener(new MobileAlertCodeWatcher(MobileAlertActivity.this));
    }

    private void modifyPhone(String oldPhone, String oldCode, String newPhone, String newCode) {
        // Offline, only a toast appears and no request is made.
        if (!MApplication.getInstance().isNetworkAvailable(MobileAlertActivity.this)) {
            ToastUtils.showToast(MobileAlertActivity.this, getResources().getString(R.string.network_unavailable));
        } else {
            showProgressDialog();
            UserCenterService.getInstance().modifyPhone(new MobileAlertModifySubscriber(MobileAlertActivity.this), oldPhone, oldCode, newPhone, newCode);
        }
    }

    private void sendSmsCode(String phone) {
        UserCenterService.getInstance().sendSMS(new MobileAlertSmsSubscriber(MobileAlertActivity.this), phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                ActivityStack.getInstance().finishActivity(MobileAlertActivity.this);
                break;
            case R.id.resend_text:
                if (!MApplication.getInstance().isNetworkAvailable(MobileAlertActivity.this)) {
                    ToastUtils.showToast(MobileAlertActivity.this, getResources().getString(R.string.network_unavailable));
                } else {
                    // sendSmsCode does no network check of its own, so the check has to come first
                    // here.
                    showProgressDialog();
                    sendSmsCode(mobile);
                }
                break;
            case R.id.confirm_btn:
                // The number from the intent and its code go as the old phone and code; the new
                // phone and code are sent empty.
                modifyPhone(mobile, codeInput.getText().toString().trim(), "", "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_alert);
        initView();
        loadMobileData();
    }

    @Override
    protected void onDestroy() {
        // Stops the one-second ticks, so none reaches this activity after it is destroyed.
        if (countdown != null) {
            countdown.unsubscribe();
        }
        super.onDestroy();
    }
}
