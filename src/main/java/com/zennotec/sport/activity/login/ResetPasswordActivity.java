/*
 * Runs the reset-password screen. The user enters a phone number with a selectable country code, a
 * code of at least six characters, and a new password twice. An AccountPresenterImpl created in
 * onCreate drives sending the code and submitting the reset. One ResetPasswordTextWatcher per
 * field, plus the helper classes in this package, share package-private state such as the buttons,
 * the flags, time and presenter. Sending a code starts an Rx countdown that writes time and
 * relabels the send button, and onClick asks for a new code only while time is 0.
 */
package com.zennotec.sport.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.login.presenter.AccountPresenter;
import com.zennotec.sport.activity.login.presenter.AccountPresenterImpl;
import com.zennotec.sport.activity.login.view.BaseSDKActivity;
import com.zennotec.sport.activity.login.view.LoginView;
import com.zennotec.sport.bean.UserBodyMsgBean;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.sport.utils.RapidClickGuard;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;
import com.zennotec.usercenter.sdk.tools.RegexpUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Reset-password screen. The presenter reads input through the LoginView getters and reports back
 * through the other overrides.
 */
public class ResetPasswordActivity extends BaseSDKActivity implements LoginView,
        View.OnClickListener {
    /**
     * Request code for the country picker; onActivityResult acts only on this value.
     */
    private static final int REQUEST_NATIONAL_FLAG = 1;
    /**
     * Store that onLoginSuccess writes the body profile into; it is created in initData.
     */
    public AppSettings userDataStore;
    /**
     * Seconds left on the resend countdown, written by CountdownMapper. It is 0 before any send
     * and again after the last tick, and only then does onClick request a new code.
     */
    int time = 0;
    boolean hasConfirm;
    boolean hasPhone;
    boolean hasPassword;
    boolean hasCode;
    /**
     * Package-private so CountdownSubscriber can relabel and re-enable it.
     */
    TextView getCodeButton;
    Button resetButton;
    /**
     * Package-private so ResetPasswordEditorActionListener can submit from the keyboard.
     */
    AccountPresenter presenter;
    private LinearLayout backLayout;
    private TextView titleView;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private ImageView phoneIcon;
    private ImageView flagIcon;
    private ImageView passwordToggle;
    private ImageView confirmToggle;
    /**
     * Kept only if Locale.getDefault returns null; initData otherwise overwrites it.
     */
    private String lang = "zh";
    private int currentYear;
    /**
     * Prefix joined to the number in getPhone. initData resets it, and the country picker's result
     * replaces it.
     */
    private String countryCode = "+86";
    private String nationalName;
    private int flagIconRes;
    /**
     * Login type read from the launching intent's accessFlag extra, 0 when absent.
     */
    private int accessFlag;
    /**
     * Held so onDestroy can unsubscribe the running countdown.
     */
    private Subscription countdown;

    @Override
    public void openLogin() {
        // Starts the login screen on top of this one without finishing it.
        this.startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void disableSendCode() {
        // Only disables the button; CountdownSubscriber enables it again when the countdown
        // completes.
        getCodeButton.setEnabled(false);
    }

    @Override
    public int getLoginType() {
        return accessFlag;
    }

    @Override
    public String getPhoneNumber() {
        // The bare trimmed number without the country code, unlike getPhone.
        return phoneInput.getText().toString().trim();
    }

    @Override
    public void clearCode() {
        codeInput.setText("");
    }

    /**
     * Saves a body profile under "body", then finishes this screen. Age is the current year minus
     * the first four characters of the birthday; a birthday shorter than four characters saves the
     * defaults, and an empty height is 175.
     */
    @Override
    public void onLoginSuccess(UserEntity userEntity) {
        UserEntity.ProfileBean profileBean = userEntity.getProfile();
        if (profileBean.getBirthday() != null && profileBean.getBirthday().length() >= 4) {
            int y = Integer.parseInt(profileBean.getBirthday().substring(0, 4));
            int inputAge = currentYear - y;
            int inputGender = 1;
            // Height falls back to 175 when empty; a value like "172.6" is truncated to 172.
            int inputHeight = TextUtils.isEmpty(profileBean.getHeight()) ? 175 : (int) Float.parseFloat(profileBean.getHeight());

            // Gender mapping: null or "1" gives 1, "2" gives 0, and any other string keeps the
            // default 1.
            if (profileBean.getSex() == null) {
                inputGender = 1;
            } else {
                if (!profileBean.getSex().equals("1")) {
                    if (profileBean.getSex().equals("2")) {
                        inputGender = 0;
                    }
                } else {
                    inputGender = 1;
                }
            }
            // Weight has no fallback here, so it must parse as a float; "68.9" stores 68.
            int inputWeight = (int) Float.parseFloat(profileBean.getWeight());
            UserBodyMsgBean bean = new UserBodyMsgBean();
            bean.setAge(inputAge);
            bean.setGender(inputGender);
            bean.setHeight(inputHeight);
            bean.setWeight(inputWeight);
            userDataStore.putObject("body", bean);
        } else {
            UserBodyMsgBean bean = new UserBodyMsgBean();
            bean.setAge(25);
            bean.setGender(1);
            bean.setHeight(175);
            bean.setWeight(70);
            userDataStore.putObject("body", bean);
        }
        // Closes this screen through the shared ActivityStack rather than calling finish directly.
        ActivityStack.getInstance().finishActivity(ResetPasswordActivity.this);
    }

    @Override
    public void togglePasswordVisible() {
        // HideReturns means the password is currently shown, so this branch hides it and restores
        // the default icon; the other branch reveals it.
        if (passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.drawable.icon_password_display_default);
        } else {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.drawable.icon_password_display_down);
        }
        // Puts the cursor back at the end of the text after the transformation changes.
        Spannable text = passwordInput.getText();
        Selection.setSelection(text, text.length());
    }

    /**
     * Same toggle as togglePasswordVisible, but for the confirm field.
     */
    @Override
    public void toggleConfirmVisible() {
        if (confirmPasswordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmToggle.setImageResource(R.drawable.icon_password_display_default);
        } else {
            confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmToggle.setImageResource(R.drawable.icon_password_display_down);
        }
        Spannable text = confirmPasswordInput.getText();
        Selection.setSelection(text, text.length());
    }

    /**
     * interval emits 0, 1, 2 and so on one second apart, starting immediately. observeOn moves the
     * mapper onto the main thread before it writes time. take(61), placed after map, stops after
     * ticks 0 through 60, so the button shows 60 down to 0 and then completes.
     */
    @Override
    public void startCountdown() {
        // 验证码重发倒计时 60 秒
        countdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new CountdownMapper(this))
                .take(61)
                .subscribe(new CountdownSubscriber(this));
    }

    @Override
    public String getCode() {
        // Trimmed code; getPassword separately requires at least six characters.
        return codeInput.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Checks run in order: network, code length, empty password, empty confirm, mismatch, then
        // RegexpUtils.isMixPassword. The first failure shows its toast and returns null. Success
        // returns the trimmed password, so each call can show a toast.
        if (!MApplication.getInstance().isNetworkAvailable(ResetPasswordActivity.this)) {
            ToastUtils.showToastResId(ResetPasswordActivity.this, R.string.net_error);
            return null;
        }
        // For example, a five-character code is rejected here, before any password check.
        if (codeInput.getText().toString().trim().length() < 6) {
            ToastUtils.showToastResId(ResetPasswordActivity.this, R.string.code_less);
            return null;
        }
        String inputPassword = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        // Comparison is on trimmed text, so " abc " and "abc" count as equal.
        if (inputPassword.equals("")) {
            ToastUtils.showToastResId(ResetPasswordActivity.this, R.string.no_password);
            return null;
        } else if (confirmPassword.equals("")) {
            ToastUtils.showToastResId(ResetPasswordActivity.this, R.string.no_password_confirm);
            return null;
        } else if (!TextUtils.equals(inputPassword, confirmPassword)) {
            ToastUtils.showToastResId(ResetPasswordActivity.this, R.string.password_different);
            return null;
        } else if (!RegexpUtils.isMixPassword(inputPassword)) {
            ToastUtils.showToastResId(ResetPasswordActivity.this, R.string.password_must);
            return null;
        }
        return inputPassword;
    }

    @Override
    public String getPhone() {
        // For example, country code "+86" and input " 123 " give "+86 123".
        return countryCode + " " + phoneInput.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // The presenter is created before initView, so it exists before any view listener can
        // reach it.
        presenter = new AccountPresenterImpl(this);
        // initView must come before initData, which sets filters, icons and hints on the views
        // initView finds.
        initView();
        initData();
    }


    private void initView() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        titleView = (TextView) findViewById(R.id.title_view);
        phoneInput = (EditText) findViewById(R.id.input_phone);
        codeInput = (EditText) findViewById(R.id.input_code);
        getCodeButton = (TextView) findViewById(R.id.get_code_button);
        flagIcon = (ImageView) findViewById(R.id.flag_icon);
        phoneIcon = (ImageView) findViewById(R.id.icon_phone);
        passwordInput = (EditText) findViewById(R.id.new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.confirm_password);
        passwordToggle = (ImageView) findViewById(R.id.toggle_password);
        confirmToggle = (ImageView) findViewById(R.id.toggle_confirm);
        resetButton = (Button) findViewById(R.id.reset_button);
        // Each field gets its own watcher instance, told apart by flags 0 to 3 in field order.
        phoneInput.addTextChangedListener(new ResetPasswordTextWatcher(ResetPasswordActivity.this, 0));
        codeInput.addTextChangedListener(new ResetPasswordTextWatcher(ResetPasswordActivity.this, 1));
        passwordInput.addTextChangedListener(new ResetPasswordTextWatcher(ResetPasswordActivity.this, 2));
        confirmPasswordInput.addTextChangedListener(new ResetPasswordTextWatcher(ResetPasswordActivity.this, 3));
        backLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        confirmToggle.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        flagIcon.setOnClickListener(this);
        // The keyboard's done action in the confirm field submits the same way as the reset
        // button.
        confirmPasswordInput.setOnEditorActionListener(new ResetPasswordEditorActionListener(ResetPasswordActivity.this));
        // Both password fields start hidden with the default icon, which matches the state the
        // toggle methods test for.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordToggle.setImageResource(R.drawable.icon_password_display_default);
        confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmToggle.setImageResource(R.drawable.icon_password_display_default);
        // Both buttons start disabled with the unpressed background.
        getCodeButton.setEnabled(false);
        getCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_register_button_nopressed));
        resetButton.setEnabled(false);
        resetButton.setBackground(getResources().getDrawable(R.drawable.shape_register_button_nopressed));
    }

    private void initData() {
        userDataStore = new AppSettings(this);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        accessFlag = getIntent().getIntExtra("accessFlag", 0);
        // A null default locale keeps lang at "zh".
        Locale sysLocale = Locale.getDefault();
        if (sysLocale != null) {
            lang = sysLocale.getLanguage();
        }
        // Chinese-language devices limit the phone field to 11 characters; other languages get no
        // filter here.
        if (lang.equals("zh")) {
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            phoneInput.setFilters(filters);
        }
        // Whatever the language, the screen starts on the China flag, name and hint, with the +86
        // code.
        phoneIcon.setImageResource(R.drawable.reset_password_country_phone);
        flagIconRes = R.drawable.icon_country_flag_cn;
        nationalName = getResources().getString(R.string.china);
        phoneInput.setHint(R.string.china_code);
        countryCode = "+86";
        flagIcon.setImageResource(flagIconRes);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results leave the current country as it was.
        if (requestCode == REQUEST_NATIONAL_FLAG && resultCode == RESULT_OK) {
            // A result without an icon extra falls back to the China flag; the name and code are
            // taken as returned.
            flagIconRes = data.getIntExtra("icon", R.drawable.icon_country_flag_cn);
            nationalName = data.getStringExtra("national_name");
            countryCode = data.getStringExtra("code");
            flagIcon.setImageResource(flagIconRes);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Taps that the guard reports as too rapid are ignored for every button.
        if (RapidClickGuard.isRapidClick()) return;
        switch (v.getId()) {
            case R.id.reset_button:
                presenter.reset();
                break;
            case R.id.get_code_button:
                if (!MApplication.getInstance().isNetworkAvailable(ResetPasswordActivity.this)) {
                    ToastUtils.showToastResId(ResetPasswordActivity.this, R.string.net_error);
                } else {
                    // A running countdown keeps time above 0, so repeated taps do not request
                    // another code until it reaches 0.
                    if (time == 0) {
                        presenter.onSendCodeClick();
                    }
                }
                break;
            case R.id.back_layout:
                ActivityStack.getInstance().finishActivity(ResetPasswordActivity.this);
                break;
            case R.id.toggle_confirm:
                presenter.onShowConfirmClick();
                break;
            case R.id.toggle_password:
                presenter.onShowPasswordClick();
                break;
            case R.id.flag_icon:
                Intent iflag = new Intent(ResetPasswordActivity.this, NationalFlagActivity.class);
                // The current country name goes to the picker, and its choice comes back through
                // onActivityResult.
                iflag.putExtra("national_name", nationalName);
                startActivityForResult(iflag, REQUEST_NATIONAL_FLAG);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Late request results and the countdown no longer reach this screen.
        presenter.onDestroy();
        // countdown is null when no code has been sent.
        if (countdown != null) {
            countdown.unsubscribe();
        }
        super.onDestroy();
    }
}
