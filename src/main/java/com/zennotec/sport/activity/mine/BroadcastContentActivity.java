/*
 * Edits which seven values are announced during exercise, kept as one flag per bit in the byte
 * settingBits. Online, the flags come from the server as request 12; offline, or if that request
 * fails, they come from appSettings or the default 0x49. Only once the byte is known are the
 * switches set without events and their listeners bound. Save uploads the seven flags as request
 * 13, and only its success writes the byte to appSettings, sends it to the device through
 * uartService and closes the screen. Request 12 success also stores the byte and sends it to the
 * device.
 */
package com.zennotec.sport.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.bean.UserConfigureBean;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.NumberUtils;
import com.zennotec.sport.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播报内容
 */
public class BroadcastContentActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = BroadcastContentActivity.class.getSimpleName();
    private SwitchButton avgHeartRateSwitch;
    private SwitchButton stepRateSwitch;
    private SwitchButton calorieSwitch;
    private SwitchButton distanceSwitch;
    private SwitchButton paceSwitch;
    private SwitchButton stepNumSwitch;
    private SwitchButton sportLengthSwitch;
    /**
     * Taken from MApplication in loadSettings; used after a load from the server or a successful
     * save to push the byte to the device.
     */
    public UartService uartService;
    //默认：平均心率，路程，运动时长--->0100 1001
    byte settingBits = 0x49;
    /**
     * Scratch digits for the byte, highest bit first: index 0 is bit 7 and index 7 is bit 0.
     */
    private int[] values = new int[8];

    private void initView() {
        sportLengthSwitch = findViewById(R.id.sportLengthSwitch);
        stepNumSwitch = findViewById(R.id.stepNumSwitch);
        stepRateSwitch = findViewById(R.id.stepRateSwitch);
        distanceSwitch = findViewById(R.id.distanceSwitch);
        paceSwitch = findViewById(R.id.paceSwitch);
        calorieSwitch = findViewById(R.id.calorieSwitch);
        avgHeartRateSwitch = findViewById(R.id.avgHeartRateSwitch);

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    private void bindSwitchListeners() {
        // The index goes from 0 for sport length to 6 for average heart rate, the reverse of the
        // *_BIT numbering below, where SPORT_LENGTH_BIT is 6 and AVG_HEART_RATE_BIT is 0.
        sportLengthSwitch.setOnCheckedChangeListener(new BroadcastContentSwitchListener(BroadcastContentActivity.this, 0));
        stepNumSwitch.setOnCheckedChangeListener(new BroadcastContentSwitchListener(BroadcastContentActivity.this, 1));
        stepRateSwitch.setOnCheckedChangeListener(new BroadcastContentSwitchListener(BroadcastContentActivity.this, 2));
        distanceSwitch.setOnCheckedChangeListener(new BroadcastContentSwitchListener(BroadcastContentActivity.this, 3));
        paceSwitch.setOnCheckedChangeListener(new BroadcastContentSwitchListener(BroadcastContentActivity.this, 4));
        calorieSwitch.setOnCheckedChangeListener(new BroadcastContentSwitchListener(BroadcastContentActivity.this, 5));
        avgHeartRateSwitch.setOnCheckedChangeListener(new BroadcastContentSwitchListener(BroadcastContentActivity.this, 6));
    }

    /**
     * Returns 0 or 1; with the default 0x49, bits 0, 3 and 6 give 1 and all others give 0.
     */
    private int getSettingBit(int bit) {
        return ((settingBits >> bit) & 0x01);
    }

    private void loadSettings() {
        uartService = MApplication.getInstance().uartService;
        if (MApplication.getInstance().isNetworkAvailable(BroadcastContentActivity.this)) {
            // Online, switches get no state or listeners here; onSuccess or onFailure for request
            // 12 does both.
            CommonRequestManager.getInstance().getUserSetting(12, BroadcastContentActivity.this);
        } else {
            // -1 means nothing has been stored, so the default 0x49 stays.
            if (appSettings.getBroadcastSetting() != -1) {
                settingBits = appSettings.getBroadcastSetting();
                Logger.error(TAG, "initial setting===" + settingBits);
            }
            // States go in before the listeners exist, so setting them cannot fire a listener.
            applySwitchStates();
            bindSwitchListeners();
        }
    }

    /**
     * Uses setCheckedNoEvent, so it only shows the byte and never runs a change listener.
     */
    private void applySwitchStates() {
        if (getSettingBit(SPORT_LENGTH_BIT) == 1) {
            sportLengthSwitch.setCheckedNoEvent(true);
        } else {
            sportLengthSwitch.setCheckedNoEvent(false);
        }
        if (getSettingBit(STEP_NUM_BIT) == 1) {
            stepNumSwitch.setCheckedNoEvent(true);
        } else {
            stepNumSwitch.setCheckedNoEvent(false);
        }
        if (getSettingBit(STEP_RATE_BIT) == 1) {
            stepRateSwitch.setCheckedNoEvent(true);
        } else {
            stepRateSwitch.setCheckedNoEvent(false);
        }
        if (getSettingBit(DISTANCE_BIT) == 1) {
            distanceSwitch.setCheckedNoEvent(true);
        } else {
            distanceSwitch.setCheckedNoEvent(false);
        }
        if (getSettingBit(PACE_BIT) == 1) {
            paceSwitch.setCheckedNoEvent(true);
        } else {
            paceSwitch.setCheckedNoEvent(false);
        }
        if (getSettingBit(CALORIE_BIT) == 1) {
            calorieSwitch.setCheckedNoEvent(true);
        } else {
            calorieSwitch.setCheckedNoEvent(false);
        }
        if (getSettingBit(AVG_HEART_RATE_BIT) == 1) {
            avgHeartRateSwitch.setCheckedNoEvent(true);
        } else {
            avgHeartRateSwitch.setCheckedNoEvent(false);
        }
    }

    /**
     * Offline, only a toast appears; the byte is not stored or sent to the device.
     */
    private void saveSettings() {
        if (MApplication.getInstance().isNetworkAvailable(BroadcastContentActivity.this)) {
            showProgressDialog();
            List<UserConfigureBean> configures = new ArrayList<>();
            // Each flag goes as "0" or "1" under the same voice-content keys that request 12 reads
            // back.
            UserConfigureBean avgHrBean = new UserConfigureBean("voice-content.avg-heart-rate", String.valueOf(getSettingBit(AVG_HEART_RATE_BIT)));
            UserConfigureBean calorieBean = new UserConfigureBean("voice-content.calorie", String.valueOf(getSettingBit(CALORIE_BIT)));
            UserConfigureBean paceBean = new UserConfigureBean("voice-content.pace", String.valueOf(getSettingBit(PACE_BIT)));
            UserConfigureBean distanceBean = new UserConfigureBean("voice-content.distance", String.valueOf(getSettingBit(DISTANCE_BIT)));
            UserConfigureBean stepRateBean = new UserConfigureBean("voice-content.step-rate", String.valueOf(getSettingBit(STEP_RATE_BIT)));
            UserConfigureBean stepNumBean = new UserConfigureBean("voice-content.step-num", String.valueOf(getSettingBit(STEP_NUM_BIT)));
            UserConfigureBean sportLengthBean = new UserConfigureBean("voice-content.sport-length", String.valueOf(getSettingBit(SPORT_LENGTH_BIT)));

            configures.add(avgHrBean);
            configures.add(calorieBean);
            configures.add(paceBean);
            configures.add(distanceBean);
            configures.add(stepRateBean);
            configures.add(stepNumBean);
            configures.add(sportLengthBean);

            // Request id 13 routes the reply to the matching case in onSuccess or onFailure.
            CommonRequestManager.getInstance().uploadUserConfigure(configures, 13, BroadcastContentActivity.this);
        } else {
            ToastUtils.showToastResId(BroadcastContentActivity.this, R.string.network_unavailable);
        }

    }

    @Override
    public void onSuccess(int requestId, String data) {
        super.onSuccess(requestId, data);
        switch (requestId) {
            case 12:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException for a missing key, which sends the whole load
                    // to the fallback in the catch block.
                    String sportLength = jsonObject.getString("voice-content.sport-length");
                    String stepNum = jsonObject.getString("voice-content.step-num");
                    String stepRate = jsonObject.getString("voice-content.step-rate");
                    String distance = jsonObject.getString("voice-content.distance");
                    String pace = jsonObject.getString("voice-content.pace");
                    String calorie = jsonObject.getString("voice-content.calorie");

                    String avgHeartRate = jsonObject.getString("voice-content.avg-heart-rate");

                    //平均心率，卡路里，配速，路程，步频，步数，运动时长
                    values[7] = Integer.parseInt(avgHeartRate);
                    values[6] = Integer.parseInt(calorie);
                    values[5] = Integer.parseInt(pace);
                    values[4] = Integer.parseInt(distance);
                    values[3] = Integer.parseInt(stepRate);
                    values[2] = Integer.parseInt(stepNum);
                    values[1] = Integer.parseInt(sportLength);
                    // Bit 7 is always written as 0, since no switch uses it.
                    values[0] = 0;

                    // The eight ints join into a binary string; for example, average heart rate,
                    // distance and sport length on give [0,1,0,0,1,0,0,1] and "01001001".
                    String stringBits = "";
                    for (int i : values) {
                        stringBits += i;
                    }

                    String hexBits = NumberUtils.binaryToHex(stringBits);
                    // The code takes the first two characters of the hex form as the two digits of
                    // the byte; "01001001" corresponds to 0x49.
                    settingBits = NumberUtils.hexToByte(hexBits.charAt(0), hexBits.charAt(1));

                    applySwitchStates();
                    bindSwitchListeners();
                    // The loaded byte is stored locally and sent to the device straight away, with
                    // no save press.
                    appSettings.saveBroadcastSetting(settingBits);
                    uartService.sendBroadcastSetting(settingBits);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // As offline: the stored byte (or the default) is shown and the switches count.
                    if (appSettings.getBroadcastSetting() != -1) {
                        settingBits = appSettings.getBroadcastSetting();
                    }
                    applySwitchStates();
                    bindSwitchListeners();
                }
                break;

            case 13:
                dismissProgressDialog();
                // The byte is stored and sent to the device only now that the server has accepted
                // it, so a failed upload leaves both unchanged.
                appSettings.saveBroadcastSetting(settingBits);
                uartService.sendBroadcastSetting(settingBits);
                ActivityStack.getInstance().finishActivity(BroadcastContentActivity.this);
                break;
        }
    }

    @Override
    public void onFailure(int requestId, String data) {
        // The dialog is closed for every failure, but only request 13 shows a toast of its own.
        dismissProgressDialog();
        super.onFailure(requestId, data);
        switch (requestId) {
            case 12:
                // As offline: the stored byte (or the default) is shown and the switches count.
                if (appSettings.getBroadcastSetting() != -1) {
                    settingBits = appSettings.getBroadcastSetting();
                }
                applySwitchStates();
                bindSwitchListeners();
                break;
            case 13:
                // The edits stay on screen and the activity stays open, so saving can be tried
                // again.
                ToastUtils.showToastResId(BroadcastContentActivity.this, R.string.login_fail);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                ActivityStack.getInstance().finishActivity(BroadcastContentActivity.this);
                break;
            case R.id.save_btn:
                saveSettings();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_content);
        initView();
        // Needs the switches looked up by initView.
        loadSettings();
    }

    //位序号
    //平均心率，卡路里，配速，路程，步频，步数，运动时长
    private static final int AVG_HEART_RATE_BIT = 0;
    private static final int CALORIE_BIT = 1;
    private static final int PACE_BIT = 2;
    private static final int DISTANCE_BIT = 3;
    private static final int STEP_RATE_BIT = 4;
    private static final int STEP_NUM_BIT = 5;
    /**
     * Bit 7 has no constant and no switch.
     */
    private static final int SPORT_LENGTH_BIT = 6;
}
