/*
 * Runs the personal settings screen: it shows the account's phone number in masked form, opens the
 * binding, password, firmware, music import and about screens from their rows, and builds the
 * confirmation dialogs. onCreate registers with the default EventBus, wires the views, then fills
 * the phone row from UserCenterSDK user info. phoneNumber holds the country code, a space and the
 * number, or "" while none is known. It is later replaced either by the MobileBindingActivity
 * result in onActivityResult or by a String posted on the EventBus, and both paths show it through
 * maskPhone. Tapping the phone row hands that same field on, so display and navigation share it.
 */
package com.zennotec.sport.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.sport.activity.login.ModifyPasswordActivity;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code given to startActivityForResult for MobileBindingActivity; onActivityResult
     * acts only on a result carrying this code.
     */
    private static final int REQUEST_BIND_PHONE = 0x50;

    /**
     * Country code, one space, national number, the form maskPhone splits; stays "" when the user
     * info has no phone and is then passed as "" to MobileAlertActivity.
     */
    private String phoneNumber = "";
    private RelativeLayout phoneLayout;
    private TextView phoneText;
    /**
     * Localized unbound label, set in updatePhoneDisplay; comparing the shown text with it tells
     * whether a number is on screen.
     */
    private String unboundText;
    private ImageView arrowView;

    private void initView() {
        findViewById(R.id.common_back).setOnClickListener(this);
        phoneLayout = findViewById(R.id.mobile_layout);
        arrowView = findViewById(R.id.arrow);
        phoneText = findViewById(R.id.phone_number);
        findViewById(R.id.change_password).setOnClickListener( this );
        findViewById(R.id.firmware_update).setOnClickListener( this );
        findViewById(R.id.music_import).setOnClickListener( this );
        findViewById(R.id.about_us).setOnClickListener( this );
        findViewById(R.id.logout).setOnClickListener( this );
    }

    /**
     * 返回中间部分以****代替的手机号
     */
    private String maskPhone(String mobile){
        // Splits at spaces and keeps the first three and last four characters of the second part,
        // e.g. "86 13812345678" gives "86 138****5678". Input with no space, or with a second part
        // shorter than four characters, makes the index or substring calls throw.
        String[] parts = mobile.split(" ");
        String number = parts[1];
        return parts[ 0 ] + " " + number.substring(0,3) + "****" + number.substring(number.length()-4,number.length());
    }

    private void updatePhoneDisplay(){
        UserEntity userInfo = UserCenterSDK.getUserInfo();
        // A null or empty phone leaves phoneNumber as it was, which is "" on the first call.
        if (userInfo.getPhone() != null && !userInfo.getPhone().equals("")){
            phoneNumber = userInfo.getCountry_code() + " " + userInfo.getPhone();
        }
        unboundText = getResources().getString(R.string.unbounded);
        boolean phonebinding = UserCenterSDK.getUserInfo().getAccess().isPhonebinding();
        // The masked number is shown only when a number is known and isPhonebinding() returns
        // false; every other case shows the unbound label.
        if (!phoneNumber.equals("") && !phonebinding){
            phoneText.setText( maskPhone(phoneNumber));
        } else{
            phoneText.setText( unboundText );
        }

        // Arrow visibility follows the displayed text. The row opens binding when no number is
        // bound, and changing the number when one is.
        if (!phoneText.getText().toString().equals(unboundText)){
            arrowView.setVisibility(View.INVISIBLE);
        }else{
            arrowView.setVisibility(View.VISIBLE);
        }
        // The row listener is set in both cases; onClick decides where a tap on the row leads.
        phoneLayout.setOnClickListener(this);
    }

    public void showPhoneRequiredDialog(){
        // Not cancelable, so only its two buttons close it, and their listener classes receive
        // this activity. Shown from the password row when isPhonebinding() is true.
        AlertDialog dialog = new AlertDialog.Builder( this )
                .setTitle( getResources().getString(R.string.forget_tip) )
                .setCancelable( false )
                .setNegativeButton(getResources().getString(R.string.cancel), new PhoneRequiredCancelListener(this))
                .setPositiveButton( getResources().getString( R.string.reset ), new PhoneRequiredConfirmListener(this)).create();
        dialog.show();
    }

    public void showLogoutDialog(){
        // Same pattern: not cancelable, with both button actions handed to listener classes that
        // receive this activity.
        AlertDialog dialog = new AlertDialog.Builder( this )
                .setTitle( getResources().getString( R.string.log_out ) )
                .setMessage( getResources().getString(R.string.log_out_sure))
                .setCancelable( false )
                .setNegativeButton(getResources().getString( R.string.cancel ), new LogoutCancelListener(this))
                .setPositiveButton( getResources().getString( R.string.confirm ), new LogoutConfirmListener(this)).create();
        dialog.show();
    }

    public void showConfirmDialog(){
        AlertDialog dialog = new AlertDialog.Builder( this )
                .setTitle( getResources().getString(R.string.update_hint) )
                .setCancelable( false )
                .setNegativeButton( getResources().getString(R.string.cancel), new ConfirmCancelListener(this))
                .setPositiveButton( getResources().getString(R.string.update_now), new ConfirmOkListener(this)).create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            case REQUEST_BIND_PHONE:
                if (Activity.RESULT_OK == resultCode){
                    // The "newPhone" extra goes straight to maskPhone, so it must have the same
                    // code-space-number form; a result other than RESULT_OK leaves the row
                    // untouched.
                    phoneNumber = data.getStringExtra("newPhone");
                    phoneText.setText(maskPhone(phoneNumber));
                    if (!phoneText.getText().toString().equals(unboundText)){
                        arrowView.setVisibility(View.INVISIBLE);
                    }else{
                        arrowView.setVisibility(View.VISIBLE);
                        phoneLayout.setOnClickListener(this);
                    }
                }
                break;

            default:
                break;
        }
        // super runs after the switch for every request code, including ones this screen does not
        // handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.common_back:
                ActivityStack.getInstance().finishActivity(this);
                break;

            case R.id.mobile_layout:
                // Without network, a toast is shown and neither phone screen opens.
                if (!MApplication.getInstance().isNetworkAvailable(this)){
                    ToastUtils.showToast(this, getResources().getString(R.string.network_error));
                    return;
                }

                boolean phonebinding = UserCenterSDK.getUserInfo().getAccess().isPhonebinding();
                // When isPhonebinding() is false the row opens MobileAlertActivity with the
                // current number, possibly ""; otherwise MobileBindingActivity is opened for a
                // result.
                if (!phonebinding){
                    Intent intent = new Intent(this, MobileAlertActivity.class);
                    intent.putExtra("mobile",phoneNumber);
                    startActivity(intent);
                    break;
                }
                UserCenterSDK.getUserInfo().getAuth();

                Intent intent = new Intent(this,MobileBindingActivity.class);
                // Channel 2 marks a third-party login. ButtonStateWatcher then also requires the
                // password before enabling confirm.
                if (appSettings.isThirdPartyLogin()){
                    intent.putExtra("channel",2);
                }else{
                    intent.putExtra("channel",1);
                }
                startActivityForResult(intent, REQUEST_BIND_PHONE);
                break;

            case R.id.change_password:
                if (!MApplication.getInstance().isNetworkAvailable(PersonalSettingActivity.this)) {
                    ToastUtils.showToast(PersonalSettingActivity.this, getResources().getString(R.string.network_error));
                }else{
                    // With isPhonebinding() true the password screen is not opened and the dialog
                    // is shown instead.
                    if (UserCenterSDK.getUserInfo().getAccess().isPhonebinding()){
                        showPhoneRequiredDialog();
                    }else{
                        startActivity( new Intent(PersonalSettingActivity.this, ModifyPasswordActivity.class));
                    }
                }
                break;
            case R.id.firmware_update:
                Intent i = new Intent(this, EarphoneGuideActivity.class);
                // Extra read by EarphoneGuideActivity; this screen always sends 1.
                i.putExtra("flag", 1);
                startActivity(i);
                break;

            case R.id.music_import:
                startActivity( new Intent(PersonalSettingActivity.this, MusicImportActivity.class));
                break;

            case R.id.about_us:
                startActivity( new Intent(PersonalSettingActivity.this, AboutUsActivity.class));
                break;

            case R.id.logout:
                showLogoutDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_personal_setting);
        // Paired with the unregister in onDestroy, so a destroyed screen receives no further
        // posts.
        EventBus.getDefault().register(this);
        initView();
        updatePhoneDisplay();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onString(String msg){
        phoneNumber = msg;
        phoneText.setText(maskPhone(msg));
    }
}
