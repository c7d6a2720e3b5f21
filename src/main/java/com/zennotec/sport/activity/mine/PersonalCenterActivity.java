/*
 * Personal-center tab that shows the avatar, display name and max-heart-rate label, and manages
 * the device's voice-prompt sex and language. Voice settings come from the server (request 12)
 * when online, or are defaulted locally once when offline. They are kept in appSettings and turned
 * into one byte that UartService sends to the device. Choices from the SingleWheelPopup come back
 * through PersonalCenterHandler, and saveConfigure uploads them (request 13). Each success in
 * onSuccess reapplies the stored setting. Back presses go to the parent activity, and the
 * heart-rate branch casts the parent to MainActivity, so this screen expects to sit inside
 * MainActivity's tabs.
 */
package com.zennotec.sport.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.login.PersonalInformationActivity;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.activity.mine.avatar.CircleImg;
import com.zennotec.sport.bean.UserConfigureBean;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.SingleWheelPopup;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = PersonalCenterActivity.class.getSimpleName();

    // 请求码
    private static final int REQUEST_PERSONAL_INFO = 0x40;

    private static final int REQUEST_MAX_HEART_RATE = 0x41;

    private static final int REQUEST_PERSONAL_SETTING = 0x42;

    /**
     * Taken from MApplication in initData and possibly null. The device-only items in onClick
     * check it before use.
     */
    public UartService uartService;

    // 主页开始

    private RelativeLayout headerLayout;

    private CircleImg avatarView;

    private TextView nicknameView;

    private TextView maxHeartRateView;

    /**
     * Created in onCreate before any click can open the popup, which receives it when first built.
     */
    PersonalCenterHandler optionHandler;

    private SingleWheelPopup optionDialog;

    // 主页结束

    // 声音begin
    private TextView voiceSexView;

    private TextView voiceLanguageView;

    // 声音的sex类型
    static final int VOICE_SEX_TYPE = 0x0a;

    // 声音的语言类型
    static final int VOICE_LANGUAGE_TYPE = 0x0b;

    /**
     * Index 0 of each list is the label for code "0" and index 1 is the label for code "1",
     * matching refreshSettingLabels.
     */
    private ArrayList<String> sexOptions = new ArrayList<String>();

    private ArrayList<String> languageOptions = new ArrayList<String>();

    // 声音end

    /**
     * 初始化view
     */
    private void initView()
    {
        // 主页开始
        headerLayout = findViewById(R.id.layout_header);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        findViewById(R.id.layout_activity_info).setOnClickListener(this);
        findViewById(R.id.layout_max_heart_value).setOnClickListener(this);
        maxHeartRateView = findViewById(R.id.tv_max_heart_value);

        findViewById(R.id.layout_key).setOnClickListener(this);
        findViewById(R.id.layout_content).setOnClickListener(this);

        findViewById(R.id.layout_voice_sound).setOnClickListener(this);
        voiceSexView = findViewById(R.id.tv_voice_sound);
        findViewById(R.id.layout_voice_language).setOnClickListener(this);
        voiceLanguageView = findViewById(R.id.tv_voice_language);

        findViewById(R.id.layout_personal_setting).setOnClickListener(this);
        // 主页结束
        headerLayout.setOnClickListener(this);
    }

    /**
     * 弹出选择框
     */
    private void showOptionDialog(int type, List<String> list, String options)
    {
        // Built once and reused. A popup that is already showing is dismissed before new data is
        // set and it is shown again.
        if (optionDialog == null)
        {
            optionDialog = new SingleWheelPopup(PersonalCenterActivity.this, optionHandler);
        }
        if (optionDialog.isShowing())
        {
            optionDialog.dismiss();
        }
        optionDialog.setData(type, list, options);
        optionDialog.showPopup();
    }

    private void initData()
    {
        uartService = MApplication.getInstance().uartService;

        // Avatar and name are loaded only when online. showAvatar(null) uses the stored avatar
        // URL.
        if (MApplication.getInstance().isNetworkAvailable(this))
        {
            showAvatar(null);
            showNickname();
        }
        sexOptions.add(getString(R.string.common_never_wet));
        sexOptions.add(getString(R.string.common_girl));
        languageOptions.add(getString(R.string.main_tab_chinese));
        languageOptions.add(getString(R.string.main_tab_english));
        // Online, the settings come back through onSuccess as request 12. Offline, the defaults
        // are written only the first time, guarded by isVoiceSettingInit, so later offline visits
        // keep the stored choice.
        if (MApplication.getInstance().isNetworkAvailable(this))
        {
            CommonRequestManager.getInstance().getUserSetting(12, this);
        }
        else
        {
            if (!appSettings.isVoiceSettingInit())
            {
                appSettings.setVoiceSettingInit(true);
                appSettings.setVoiceSex("0");
                // Code "0" is Chinese and "1" English: the phone's language picks the default.
                if (lang.equals("zh"))
                {
                    appSettings.setVoiceLanguage("0");
                }
                else
                {
                    appSettings.setVoiceLanguage("1");
                }
            }
            refreshSettingLabels();
        }

    }
    
    /**
     * Codes other than "0" or "1" leave the current label text unchanged.
     */
    private void refreshSettingLabels(){
        String language = appSettings.getVoiceLanguage();
        String sex = appSettings.getVoiceSex();
        if(sex.equals("0")){
            voiceSexView.setText(getString(R.string.common_never_wet));
        }else if(sex.equals("1")){
            voiceSexView.setText(getString(R.string.common_girl));
        }
        if(language.equals("0")){
            voiceLanguageView.setText(getString(R.string.main_tab_chinese));
        }else if(language.equals("1")){
            voiceLanguageView.setText(getString(R.string.main_tab_english));
        }

    }

    private void applyVoiceSetting()
    {
        refreshSettingLabels();
        String language = appSettings.getVoiceLanguage();
        String sex = appSettings.getVoiceSex();
        // Stays -1 when either code is not "0" or "1", and then nothing is sent. Example: language
        // "1" and sex "1" give 0x00, while language "0" and sex "0" give 0x03.
        int val = -1;

        if (language.equals("0"))
        {
            if (sex.equals("0"))
            {
                //男中文
                val = 0x03;
            }
            else if (sex.equals("1"))
            {
                //女中文
                val = 0x02;
            }
        }
        else if (language.equals("1"))
        {
            if (sex.equals("0"))
            {
                //男英语
                val = 0x01;
            }
            else if (sex.equals("1"))
            {
                //女英语
                val = 0x00;
            }
        }
        Logger.error(TAG, "voice language setting val===" + val);
        if(val == -1){
            Logger.error(TAG, "voice language setting err!!!");
            return;
        }
        // Reached only with a valid value, and uartService must be non-null here.
        uartService.sendVoiceSetting(val);
    }

    private void showAvatar(Uri uri)
    {
        UserEntity userEntity = UserCenterSDK.getUserInfo();
        // A given URI is shown first. Otherwise the stored URL is used, and a null or empty URL
        // leaves the view as it is. The placeholder and error image are the same drawable.
        if (uri != null)
        {
            Glide.with(this.getApplicationContext()).load(uri).centerCrop().dontAnimate().placeholder(R.drawable.icon_avatar_pre)
                    .error(R.drawable.icon_avatar_pre).into(avatarView);
        }
        else
        {
            String url = userEntity.getAvatar();
            if (url != null && !url.equals(""))
            {
                Glide.with(PersonalCenterActivity.this.getApplicationContext()).load(url).centerCrop().dontAnimate()
                        .placeholder(R.drawable.icon_avatar_pre).error(R.drawable.icon_avatar_pre).into(avatarView);
            }
        }
    }

    private void showNickname()
    {
        String nickname, phone;
        UserEntity userEntity;
        userEntity = UserCenterSDK.getUserInfo();
        phone = userEntity.getPhone();
        // The profile is used without a null check. The name shown falls back from nickname to
        // phone to the sportplan_yet string.
        nickname = userEntity.getProfile().getNickname();
        if (nickname != null && !nickname.equals(""))
        {
            nicknameView.setText(nickname);
        }
        else
        {
            if (phone != null && !phone.equals(""))
            {
                nicknameView.setText(phone);
            }
            else
            {
                nicknameView.setText(getString(R.string.sportplan_yet));
            }
        }
    }

   

    final void saveConfigure(int type, String code)
    {
        // 进行用户保存的操作
        List<UserConfigureBean> configList = new ArrayList<UserConfigureBean>();
        switch (type)
        {
        case VOICE_SEX_TYPE:
            configList.add(new UserConfigureBean("voice.sex", code));
            break;
        case VOICE_LANGUAGE_TYPE:
            configList.add(new UserConfigureBean("voice.language", code));
            break;
        }
        // A successful upload arrives in onSuccess as request 13.
        CommonRequestManager.getInstance().uploadUserConfigure(configList, 13, this);

    }

    @Override
    public void onSuccess(int requestCode, String data)
    {
        super.onSuccess(requestCode, data);
        switch (requestCode)
        {
        case 12:
                JSONObject object = null;
                try
                {
                    // Both keys must be present. A missing key or bad JSON throws, the error is
                    // printed, and nothing is stored or sent.
                    object = new JSONObject(data);
                    String language = object.getString("voice.language");
                    String sex = object.getString("voice.sex");
                    appSettings.setVoiceLanguage(language);
                    appSettings.setVoiceSex(sex);
                    applyVoiceSetting();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            break;
        case 13:
            // Reapplies whatever appSettings holds now to the labels and the device.
            applyVoiceSetting();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The avatar is reloaded only when online.
        boolean online = MApplication.getInstance().isNetworkAvailable(this);
        switch (requestCode)
        {
        case REQUEST_PERSONAL_INFO:
            showNickname();
            if (resultCode == RESULT_OK)
            {
                // data is read only when the result is RESULT_OK. The name is refreshed on any
                // result.
                Uri uri = data.getParcelableExtra("imageUri");
                if(online){
                    showAvatar(uri);
                }
                int autoHr = appSettings.getAutoMaxHeartRate();
                // The label is updated here only for the auto type (0), whose estimate follows age.
                if (appSettings.getMaxHeartRateType() == 0)
                {
                    String maxhValue = autoHr + getResources().getString(R.string.heart_rate_unit);
                    maxHeartRateView.setText(maxhValue);
                }
            }
            break;
        case REQUEST_MAX_HEART_RATE:
            if (resultCode == RESULT_OK)
            {
                // Type 0 (auto) uses heart_rate_unit; any other type uses activity_info_unit.
                int type = data.getIntExtra("type", 0);
                String maxhr = data.getStringExtra("maxhr");
                if (type == 0)
                {
                    // 手动的话
                    String maxhValue = maxhr + getResources().getString(R.string.heart_rate_unit);
                    maxHeartRateView.setText(maxhValue);
                }
                else
                {
                    String maxhValue = maxhr + getResources().getString(R.string.activity_info_unit);
                    maxHeartRateView.setText(maxhValue);
                }
            }
            // Checked whatever the result code. The flag is cleared after switching to tab 1, so
            // one request gives one switch.
            if (MApplication.getInstance().needSwitchTab)
            {
                TabHost tabHost = ((MainActivity) this.getParent()).tabHost;
                tabHost.setCurrentTab(1);
                MApplication.getInstance().needSwitchTab = false;
            }
            break;
        case REQUEST_PERSONAL_SETTING:
            showNickname();
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // The back press is handed to the hosting activity instead of closing this one.
        this.getParent().onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.layout_header:
            Intent intent = new Intent(PersonalCenterActivity.this, PersonalInformationActivity.class);
            startActivityForResult(intent, REQUEST_PERSONAL_INFO);
            break;
        case R.id.layout_activity_info:
            Intent activityIntent = new Intent(PersonalCenterActivity.this, TrainingRecordActivity.class);
            startActivity(activityIntent);
            break;
        case R.id.layout_max_heart_value:
            Intent intentHeart = new Intent(PersonalCenterActivity.this, MaxHeartRateActivity.class);
            intentHeart.putExtra("pagesrc", 0);
            startActivityForResult(intentHeart, REQUEST_MAX_HEART_RATE);
            break;
        case R.id.layout_key:
            // The key, content and both voice items all need a connected device and show the
            // connect-first toast otherwise.
            if (uartService != null && uartService.isConnected())
            {
                Intent i = new Intent(PersonalCenterActivity.this, TouchKeyActivity.class);
                startActivity(i);
            }
            else
            {
                ToastUtils.showToast(PersonalCenterActivity.this, getResources().getString(R.string.learn_connect_first));
            }
            break;
        case R.id.layout_content:
            if (uartService != null && uartService.isConnected())
            {
                Intent i = new Intent(PersonalCenterActivity.this, BroadcastContentActivity.class);
                startActivity(i);
            }
            else
            {
                ToastUtils.showToast(PersonalCenterActivity.this, getResources().getString(R.string.learn_connect_first));
            }
            break;
        case R.id.layout_voice_sound:
            if (uartService != null && uartService.isConnected())
            {
                // The current label is passed so the popup can start at the option shown now.
                showOptionDialog(VOICE_SEX_TYPE, sexOptions, voiceSexView.getText().toString());
            }
            else
            {
                ToastUtils.showToast(PersonalCenterActivity.this, getResources().getString(R.string.learn_connect_first));
            }
            break;
        case R.id.layout_voice_language:
            if (uartService != null && uartService.isConnected())
            {
                showOptionDialog(VOICE_LANGUAGE_TYPE, languageOptions, voiceLanguageView.getText().toString());
            }
            else
            {
                ToastUtils.showToast(PersonalCenterActivity.this, getResources().getString(R.string.learn_connect_first));
            }
            break;
        case R.id.layout_personal_setting:
            Intent intentSetting = new Intent(PersonalCenterActivity.this, PersonalSettingActivity.class);
            startActivityForResult(intentSetting, REQUEST_PERSONAL_SETTING);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Created before initView and initData so the handler exists before any popup can be
        // built.
        optionHandler = new PersonalCenterHandler(this);

        initView();
        initData();
    }

    @Override
    protected void onResume()
    {
        Logger.info("PersonalCenterActivity", "onResume执行了。。。");
        // The label is re-rendered on every resume: an auto value of 180 shows "180" plus
        // heart_rate_unit, while the custom value uses activity_info_unit.
        int type = appSettings.getMaxHeartRateType();
        int autoHr = appSettings.getAutoMaxHeartRate();
        int customHr = appSettings.getCustomMaxHeartRate();
        if (type == 0)
        {
            String maxhValue = autoHr + getResources().getString(R.string.heart_rate_unit);
            maxHeartRateView.setText(maxhValue);
        }
        else
        {
            String maxhValue = customHr + getResources().getString(R.string.activity_info_unit);
            maxHeartRateView.setText(maxhValue);
        }
        super.onResume();
    }

}
