/*
 * Lets the user either bind a phone number to the signed-in account or replace the account's old
 * number, depending on the integer "channel" extra. Channels 1 and 2 bind, and channel 2 also asks
 * for a password. Any other value modifies the number, using the "oldPhone" and "oldCode" extras.
 * A country picked in NationalFlagActivity supplies the dial prefix that is joined to the typed
 * number. The send-code button asks for an SMS code and the confirm button calls the user-center
 * service. Replies, text watching and the countdown are handled by separate helper objects that
 * are each given this activity.
 */
package com.zennotec.sport.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.login.NationalFlagActivity;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.StringUtils;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.UserCenterService;
import com.zennotec.usercenter.sdk.tools.RegexpUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MobileBindingActivity extends BaseActivity implements View.OnClickListener
{

    private EditText phoneEdit;

    private EditText codeEdit;

    TextView sendCodeButton;

    /**
     * A send-code tap issues a request only while this is 0, as checked in onClick. Nothing in
     * this class assigns it after construction.
     */
    int time = 0;

    Button confirmButton;

    private ImageView nationalFlagView;

    private String nationalName;

    /**
     * Starts as "+86". initListeners resets it to "+86", and a RESULT_OK reply from the flag
     * picker overwrites it.
     */
    private String countryCode = "+86";

    private int flagIconRes;

    private static final int REQUEST_NATIONAL_FLAG = 1;

    private TextView titleView;

    private TextView hintView;

    private EditText passwordEdit;

    private ImageView passwordToggleView;

    boolean isPhoneValid = false;

    boolean isPasswordValid = false;

    boolean isCodeValid = false;

    /**
     * Read from the intent in onCreate with a default of 0, so an intent without the extra opens
     * the modify-number mode.
     */
    int channel = 0;

    /**
     * Set only in modify mode (channel other than 1 or 2), and passed unchanged to modifyPhone on
     * confirm. In bind modes both stay null.
     */
    private String oldPhone;

    private String oldCode;

    private RelativeLayout passwordLayout;

    private void initView()
    {
        findViewById(R.id.iv_back).setOnClickListener(this);
        titleView = findViewById(R.id.textView1);
        hintView = findViewById(R.id.tv_hint);
        sendCodeButton = findViewById(R.id.btn_sendcode);
        phoneEdit = findViewById(R.id.et_mobile);
        nationalFlagView = findViewById(R.id.iv_national);
        codeEdit = findViewById(R.id.et_code);
        passwordToggleView = findViewById(R.id.iv_toggle_password);
        passwordEdit = findViewById(R.id.et_password);
        confirmButton = findViewById(R.id.btn_confirm);
        passwordLayout = findViewById(R.id.layout_password);

        // Picks the identity-check texts for the two bind channels. Every other channel gets the
        // modify-number texts and also loads the old number and code.
        if (channel == 1 || channel == 2)
        {
            titleView.setText(getResources().getText(R.string.user_indentify));
            hintView.setText(getResources().getText(R.string.user_indentify_hint));
        }
        else
        {
            titleView.setText(getResources().getText(R.string.modify_mobile));
            hintView.setText(getResources().getText(R.string.modify_mobile_hint));
            oldPhone = this.getIntent().getStringExtra("oldPhone");
            oldCode = this.getIntent().getStringExtra("oldCode");
        }

    }

    /**
     * When offline, shows the network toast and returns before any dialog or request. Otherwise it
     * shows the progress dialog and sends the stored user token with the number, code and
     * password. The password is null for channel 1.
     */
    private void bindPhone(final String phone, String code, String password)
    {
        if (!MApplication.getInstance().isNetworkAvailable(this))
        {
            ToastUtils.showToast(this, getResources().getString(R.string.common_network_error));
            return;
        }
        showProgressDialog();
        UserCenterService.getInstance().bindPhone(new MobileBindingSubscriber(this, phone), UserCenterSDK.getUserToken(), phone, code, password);
    }

    final void startCountdown()
    {
        // interval(0, 1, SECONDS) emits 0, 1, 2, … starting immediately, so take(61) ends the
        // stream after ticks 0 through 60. observeOn comes before map, so the mapper and the
        // subscriber run on the main thread.
        Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).map(new MobileBindingCountdownMapper(this)).take(61)

        .subscribe(new MobileBindingCountdownSubscriber(this));
    }

    private void initListeners()
    {
        nationalFlagView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // The index tells each watcher which field it serves: 0 is the phone, 1 is the code, 2 is
        // the password. The password watcher and toggle exist only in channel 2.
        phoneEdit.addTextChangedListener(new ButtonStateWatcher(this, 0));
        codeEdit.addTextChangedListener(new ButtonStateWatcher(this, 1));
        if (channel == 2)
        {
            passwordLayout.setVisibility(View.VISIBLE);
            passwordToggleView.setOnClickListener(this);
            passwordEdit.addTextChangedListener(new ButtonStateWatcher(this, 2));
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggleView.setImageResource(R.drawable.password_unvisible_pressed);
        }
        // Both buttons start disabled and grey. Enabling them is left to the watchers as the
        // fields change.
        confirmButton.setEnabled(false);
        confirmButton.setBackground(getResources().getDrawable(R.drawable.button_grey));
        sendCodeButton.setEnabled(false);
        sendCodeButton.setBackground(getResources().getDrawable(R.drawable.button_grey));
        // With the "zh" language the phone field is capped at 11 characters. Other languages have
        // no length limit.
        if (lang.equals("zh"))
        {
            InputFilter[] filters = { new InputFilter.LengthFilter(11) };
            phoneEdit.setFilters(filters);
        }
        // The flag, name and prefix are reset to China each time this runs, whatever the picker
        // chose before.
        flagIconRes = R.drawable.national_china;
        nationalName = getResources().getString(R.string.chinese);
        countryCode = "+86";
        nationalFlagView.setImageResource(flagIconRes);

    }

    /**
     * Same offline rule as bindPhone: toast and return with no dialog.
     */
    private void modifyPhone(String oldPhone, String oldCode, final String newPhone, String newCode)
    {
        if (!MApplication.getInstance().isNetworkAvailable(this))
        {
            ToastUtils.showToast(this, getResources().getString(R.string.common_network_error));
            return;
        }
        showProgressDialog();
        UserCenterService.getInstance().modifyPhone(new MobileBindingModifySubscriber(this), oldPhone, oldCode, newPhone, newCode);
    }

    /**
     * This does no network check and shows no dialog itself. onClick does both before calling it.
     */
    private void sendSmsCode(String phone)
    {
        UserCenterService.getInstance().sendSMS(new MobileBindingSmsSubscriber(this), phone);
    }

    /**
     * 点击后切换输入框状态
     * @param inputView  输入框
     * @param view  图标view
     */
    public void togglePasswordVisibility(EditText inputView, ImageView view)
    {
        // Only the plain-text method counts as "visible". A field in any other state, including
        // one with no transformation set, switches to plain text on the first tap.
        if (inputView.getTransformationMethod() instanceof HideReturnsTransformationMethod)
        {
            // 设置为密文  
            inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            view.setImageResource(R.drawable.password_unvisible_pressed);
        }
        else
        {
            // 设置为明文  
            inputView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            view.setImageResource(R.drawable.password_visible_pressed);
        }
        // 下面的这段代码是将光标至于文本的末尾  
        Editable input = inputView.getText();
        Selection.setSelection(input, input.length());
    }

    // 获取国家和区号的选中结果  
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Only a RESULT_OK reply from the flag picker changes state. A missing "icon" extra falls
        // back to the China flag.
        if (requestCode == REQUEST_NATIONAL_FLAG && resultCode == RESULT_OK)
        {
            flagIconRes = data.getIntExtra("icon", R.drawable.national_china);
            nationalName = data.getStringExtra("national_name");
            countryCode = data.getStringExtra("code");
            nationalFlagView.setImageResource(flagIconRes);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            // 国旗和区号
            case R.id.iv_national:
                final Intent i = new Intent(MobileBindingActivity.this, NationalFlagActivity.class);
                i.putExtra("national_name", nationalName);
                startActivityForResult(i, REQUEST_NATIONAL_FLAG);
                break;
            case R.id.iv_toggle_password:
                togglePasswordVisibility(passwordEdit, passwordToggleView);
                break;
            // 发送短信
            case R.id.btn_sendcode:
                final String phone = phoneEdit.getText().toString().trim();
                // Gives for example "+86 13800000000", with exactly one space between prefix and
                // number. The same format is built on confirm.
                String number = countryCode + " " + phone;
                if (MApplication.getInstance().isNetworkAvailable(this))
                {
                    // The format check runs on the bare number, without the country prefix.
                    if (StringUtils.isPhoneNumber(phone))
                    {
                        // While the countdown value is nonzero the tap does nothing and shows no
                        // message.
                        if (time == 0)
                        {
                            showProgressDialog();
                            sendSmsCode(number);
                        }
                    }
                    else
                    {
                        ToastUtils.showToast(this, getResources().getString(R.string.mobile_error));
                    }
                }
                else
                {
                    ToastUtils.showToast(this, getResources().getString(R.string.common_network_error));
                }
                break;
            // 完成
            case R.id.btn_confirm:
                // The three channel checks exclude each other, so exactly one request path runs
                // per tap. The code field is sent untrimmed, unlike the phone and password.
                String mobile = countryCode + " " + phoneEdit.getText().toString().trim();
                if (channel == 1)
                {
                    bindPhone(mobile, codeEdit.getText().toString(), null);
                }
                if (channel == 2)
                {
                    String password = passwordEdit.getText().toString().trim();
                    // A password that fails the mixed-password rule shows the setup hint and sends
                    // nothing.
                    if (RegexpUtils.isMixPassword(password))
                    {
                        bindPhone(mobile, codeEdit.getText().toString(), password);
                    }
                    else
                    {
                        ToastUtils.showToastResId(this, R.string.common_setpwd_hint);
                    }
                }
                if (channel != 1 && channel != 2)
                {
                    modifyPhone(oldPhone, oldCode, mobile, codeEdit.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile_h_b);
        // channel must be read before initView and initListeners, because both branch on it.
        channel = this.getIntent().getIntExtra("channel", 0);
        initView();
        initListeners();
    }
}
