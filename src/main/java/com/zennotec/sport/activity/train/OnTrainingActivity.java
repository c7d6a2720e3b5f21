/*
 * Runs a live training screen. onCreate reads the max heart rate setting, sets five heart-rate
 * zone bounds, asks the uart service to start the sport, starts a music service and binds a BLE
 * service. Device records arrive as EventBus events on the main thread and go through
 * handleBleData: type "80" switches the state between running, paused and stopped, "81" carries
 * heart-rate samples that are recorded and counted into zones, and "82" carries running totals.
 * When the device reports a stop, saveAndFinish turns zone counts into seconds and hands all
 * figures to TrainingDetailActivity. The paused and foreground flags gate only screen updates, not
 * recording, and timers are replaced rather than stacked.
 */
package com.zennotec.sport.activity.train;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.bean.RecordRangeBean;
import com.zennotec.sport.bean.RuntimeDataBean;
import com.zennotec.sport.event.BleDataEvent;
import com.zennotec.sport.event.ConnectionState;
import com.zennotec.sport.service.ActivityHelper;
import com.zennotec.sport.service.BleServiceBinder;
import com.zennotec.sport.service.PlayerMusicService;
import com.zennotec.sport.service.ServiceListener;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.DateUtils;
import com.zennotec.sport.utils.JsonUtils;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.NumberUtils;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.CircleProgressView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnTrainingActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = OnTrainingActivity.class.getSimpleName();
    public static final String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";
    CircleProgressView circleProgressView;
    CountdownHandler countdownHandler;
    RelativeLayout headerLayout;
    TextView countdownText;
    LinearLayout statsLayout;
    private TextView heartRateText;
    TextView extraText;
    private TextView distanceText;
    private TextView paceText;
    private TextView caloriesText;
    private RelativeLayout resumeLayout;
    private TextView pauseButton;
    private AlertDialog alertDialog;
    /**
     * These totals are overwritten by each "82" record, and only by non-negative fields, so a
     * negative field keeps the last value.
     */
    private int avgHeartRate = 0;//平均心率
    int distance = 0;//距离
    private int duration = 0;//时间
    private int pace = 0;//配速
    private int calories = 0;//卡路里
    private int steps = 0;//步数
    /**
     * Set by the local pause and resume buttons, by device states 2 and 1, and by the disconnect
     * dialog. While it is true, the screen is not refreshed, but heart-rate samples are still
     * recorded.
     */
    boolean paused = false;//是否已经暂停
    int remainingTicks = 200;
    /**
     * Read from settings in onCreate. When it is zero or less, no zone is counted and the saved
     * zone times stay zero.
     */
    private int maxHeartRate;
    /**
     * One entry per heart-rate reading of at least 30, with a timestamp in seconds. saveAndFinish
     * turns the list into JSON.
     */
    private List<RuntimeDataBean> runtimeDataList = new ArrayList<RuntimeDataBean>();
    /**
     * Cleared only in saveAndFinish, so a second stop state or a back press after saving does
     * nothing.
     */
    boolean running = true;
    private BleServiceBinder bleServiceBinder;
    ActivityHelper activityHelper;
    public UartService uartService;
    /**
     * These counters hold sample counts while training runs; saveAndFinish then overwrites each
     * one with an estimate in seconds.
     */
    private int Restore = 0; //恢复区/热身区
    private int Burning = 0; //燃脂区
    private int Cardiopulmonary = 0;//心肺区
    private int Endurance = 0;  //耐力区
    private int Anaerobic = 0; //无氧区
    /**
     * Six ascending bounds filled by setZones. They form five zones, from [0] up to [5] inclusive.
     */
    private int[] zoneBounds = new int[6];

    /**
     * The same togglePause call is used for pausing, so the local flag has to match the device's
     * state. The buttons are swapped only when the device answers with state 1.
     */
    private void resumeTraining() {
        paused = false;
        if (uartService != null) {
            uartService.togglePause();
        }
    }

    /**
     * Music stops in both cases. A user stop only asks for confirmation, while a non-user stop
     * resets the progress ring, clears the app's training flag and tells the device to stop.
     */
    final void stopTraining(boolean isUser) {

        stopMusicService();
        if (isUser) {
            showExitDialog();
        } else {
            circleProgressView.setProgress(0);
            progress = 0;
            MApplication.getInstance().isTraining = false;
            if (uartService != null) {
                uartService.stopSport();
            }
        }
    }

    final void exitActivity() {
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * Integer percentages of the max rate. For example, maxRate 190 gives 104, 123, 142, 161, 180
     * and 190, because 55*190/100 is 104 after truncation.
     */
    private void setZones(int maxRate) {
        zoneBounds[0] = 55 * maxRate / 100;
        zoneBounds[1] = 65 * maxRate / 100;
        zoneBounds[2] = 75 * maxRate / 100;
        zoneBounds[3] = 85 * maxRate / 100;
        zoneBounds[4] = 95 * maxRate / 100;
        zoneBounds[5] = 100 * maxRate / 100;
    }

    private void pauseTraining() {
        paused = true;
        if (uartService != null) {
            uartService.togglePause();
        }
    }

    /**
     * Saved and restored under the "second" key so the countdown value survives the activity being
     * recreated.
     */
    int countdownSeconds = 5;
    static final int START_TRAINING = 0;

    /**
     * Runs from every onResume, so each of its steps must be safe to repeat.
     */
    private void registerListeners() {
        // startSampling replaces any running sample task, so repeated onResume calls do not stack
        // tasks.
        startSampling();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PHONE_STATE_ACTION);
        // The highest priority lets this receiver get the phone-state broadcast before
        // lower-priority receivers.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Registered once, like EventBus above; onDestroy unregisters it.
        if (!phoneStateRegistered) {
            registerReceiver(phoneStateReceiver, intentFilter);
            phoneStateRegistered = true;
        }
    }

    private final BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);
    private boolean phoneStateRegistered = false;

    /**
     * Stops the run, sends every total to TrainingDetailActivity and closes this screen. Setting
     * running to false first makes later stop states a no-op.
     */
    final void saveAndFinish() {
        running = false;
        cancelSampling();//清除定时器

        // Seconds since the epoch, the same unit as startTime.
        long endTime = System.currentTimeMillis() / 1000;
        // 转换为json
        String json = "";
        // An empty sample list leaves the data extra as an empty string instead of a serialized
        // list.
        if (runtimeDataList.size() > 0) {
            json = JsonUtils.toJsonRuntimeDataList(runtimeDataList);
        }
        // The US symbols keep a '.' decimal point, so Float.parseFloat can read the formatted text
        // in any device locale.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//格式化小数

        // This guard avoids dividing by zero samples; without a max heart rate, the zone counters
        // were never filled.
        if (sampleCount > 0 && maxHeartRate > 0) {

            // Each zone's share of samples is rounded to two decimals and then applied to the
            // duration. For example, Burning 30 of 90 samples gives "0.33", and with a duration of
            // 600 that is (int) 198.0 = 198.
            float Restore_rocnt = Float.parseFloat(df.format((float) Restore / sampleCount));//计算时间
            Restore = (int) (duration * Restore_rocnt);
            Logger.info(TAG, "Restore=====" + Restore_rocnt+"时长===="+duration);

            float Anaerobic_rocnt = Float.parseFloat(df.format((float) Anaerobic / sampleCount));//计算时间
            Anaerobic = (int) (duration * Anaerobic_rocnt);
            Logger.info(TAG, "Anaerobic=====" + Anaerobic_rocnt+"时长===="+duration);

            float Burning_rocnt = Float.parseFloat(df.format((float) Burning / sampleCount));//计算时间
            Burning = (int) (duration * Burning_rocnt);
            Logger.info(TAG, "Burning=====" + Burning_rocnt+"时长===="+duration);

            float Cardiopulmonary_rocnt = Float.parseFloat(df.format((float) Cardiopulmonary / sampleCount));//计算时间
            Cardiopulmonary = (int) (duration * Cardiopulmonary_rocnt);
            Logger.info(TAG, "Cardiopulmonary=====" + Cardiopulmonary_rocnt+"时长===="+duration);

            float Endurance_rocnt = Float.parseFloat(df.format((float) Endurance / sampleCount));//计算时间
            Endurance = (int) (duration * Endurance_rocnt);
            Logger.info(TAG, "Endurance=====" + Endurance_rocnt+"时长===="+duration);

        }

        RecordRangeBean bean = new RecordRangeBean();
        bean.setAnaerobic(Anaerobic);
        bean.setBurning(Burning);
        bean.setCardiopulmonary(Cardiopulmonary);
        bean.setRestore(Restore);
        bean.setEndurance(Endurance);

        // The five zone values travel to the detail screen as one JSON string under "range".
        String range = JsonUtils.recordRangeToJson(bean);

        Intent intent = new Intent(this, TrainingDetailActivity.class);
        intent.putExtra("avgHeartRate", avgHeartRate);
        intent.putExtra("distance", distance);
        intent.putExtra("duration", duration);
        intent.putExtra("pace", pace);
        intent.putExtra("calories", calories);
        intent.putExtra("steps", steps);
        intent.putExtra("data", json);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("range", range);

        // The same start and end times are also sent under these lower-case keys, so readers of
        // either spelling get them.
        intent.putExtra("starttime", startTime);
        intent.putExtra("endtime", endTime);

        startActivity(intent);

        Logger.info("CommonRequestManager", "蓝牙断开之后======================");
        ActivityStack.getInstance().finishActivity(this);

    }

    private void startMusicService() {
        Intent intent = new Intent(this, PlayerMusicService.class);
        startService(intent);
    }

    /**
     * Both are set to null because a cancelled Timer cannot schedule again; this way
     * startProgressTask builds a new one.
     */
    final void cancelTimers() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    private void stopMusicService() {
        Intent intent = new Intent(this, PlayerMusicService.class);
        stopService(intent);
    }

    /**
     * Stops the one-second sample task and drops its timer, so the next startSampling creates a
     * new one.
     */
    final void cancelSampling() {
        if (sampleTimer != null) {
            sampleTimer.cancel();
            sampleTimer = null;
        }
        if (sampleTask != null) {
            sampleTask.cancel();
            sampleTask = null;
        }
    }

    /**
     * Called from onDestroy. It undoes registerListeners: the sampling task, the EventBus
     * subscription and the phone receiver.
     */
    private void unregisterListeners() {
        cancelSampling();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        unregisterReceiver(phoneStateReceiver);
    }

    /**
     * Checks a sample against the bounds from setZones. With maxRate 190, a reading of 150 falls
     * in [142,161) and adds to Cardiopulmonary. Readings below 104 or above 190 add to no zone,
     * but they still count in sampleCount.
     */
    private void countZone(int heartRateVal) {
        if (heartRateVal >= zoneBounds[0] && heartRateVal < zoneBounds[1]) {
            Restore++;// 恢复区
            Logger.info(TAG,"===========Restore+1===========");
        }else if (heartRateVal >= zoneBounds[1] && heartRateVal < zoneBounds[2]) {
            Burning++; //燃脂区
            Logger.info(TAG,"===========Burning+1===========");
        }else if (heartRateVal >= zoneBounds[2] && heartRateVal < zoneBounds[3]) {
            Cardiopulmonary++; //心肺区
            Logger.info(TAG,"===========Cardiopulmonary+1===========");
        }else if (heartRateVal >= zoneBounds[3] && heartRateVal < zoneBounds[4]) {
             Endurance++; //耐力区
            Logger.info(TAG,"===========Endurance+1===========");
        }else if (heartRateVal >= zoneBounds[4] && heartRateVal <= zoneBounds[5]) {
            Anaerobic++; //无氧区
            Logger.info(TAG,"===========Anaerobic+1===========");
        }

    }


    @Override
    public void onBackPressed() {
        // Once saveAndFinish has run, back presses are ignored here.
        if (running) {
            showExitDialog();
        }
    }

    /**
     * Any ConnectionState event shows the reconnect dialog, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectEvent(ConnectionState event) {
        showDisconnectDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleReceivedDataEvent(BleDataEvent event) {
        Intent intent = event.getIntent();
        handleBleData(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_pause_btn:
                pauseTraining();
                break;
            case R.id.action_resume_btn:
                resumeTraining();
                break;
            // This id belongs to the CircleProgressView, which also gets a touch listener in
            // onCreate.
            case R.id.action_stop_btn:
                stopTraining(true);
                break;
        }
    }

    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for the whole session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ontraining);
        String suggestMsg = getIntent().getStringExtra("suggestMsg");
        int index = getIntent().getIntExtra("index", 0);//恢复区,热身区,心肺区等
        countdownHandler = new CountdownHandler(this);
        // A type of 0 picks the automatic max heart rate; any other value picks the custom one.
        if (appSettings.getMaxHeartRateType() == 0) {
            maxHeartRate = appSettings.getAutoMaxHeartRate();
        } else {
            maxHeartRate = appSettings.getCustomMaxHeartRate();
        }
        headerLayout = (RelativeLayout) findViewById(R.id.action_header);
        countdownText = (TextView) findViewById(R.id.action_countdown_text);
        statsLayout = (LinearLayout) findViewById(R.id.action_stats);
        heartRateText = (TextView) findViewById(R.id.action_heart_rate_value_text);
        extraText = (TextView) findViewById(R.id.action_extra_value_text);
        TextView suggest = (TextView) findViewById(R.id.action_extra_value_suggest);
        TextView subSuggest = (TextView) findViewById(R.id.action_extra_value_sub_suggest);
        // The suggestion is shown only when a max heart rate exists. The index picks a prefix
        // string and suggestMsg is appended, while index 0 gives an empty text.
        if (maxHeartRate > 0) {
            suggest.setVisibility(View.VISIBLE);
            subSuggest.setVisibility(View.VISIBLE);
            switch (index) {
                case 0:
                    value = "";
                    break;
                case 1:
                    value = getResources().getString(R.string.lbl_rehydrate) + suggestMsg;
                    break;
                case 2:
                    value = getResources().getString(R.string.lbl_dripping) + suggestMsg;
                    break;
                case 3:
                    value = getResources().getString(R.string.lbl_runninghydrate) + suggestMsg;
                    break;
                case 4:
                    value = getResources().getString(R.string.lbl_endurancehydration) + suggestMsg;
                    break;
                case 5:
                    value = getResources().getString(R.string.lbl_unoxygenated) + suggestMsg;
                    break;
            }
            suggest.setText(value);
        } else {
            suggest.setText("");
        }
        distanceText = (TextView) findViewById(R.id.action_distance_value_text);
        paceText = (TextView) findViewById(R.id.action_pace_value_text);
        caloriesText = (TextView) findViewById(R.id.action_calories_value_text);
        // Placeholder values shown until the first "82" record arrives.
        distanceText.setText("0.00");
        paceText.setText("00'00\"");
        caloriesText.setText("0");
        resumeLayout = (RelativeLayout) findViewById(R.id.action_resume_layout);
        circleProgressView = (CircleProgressView) findViewById(R.id.action_stop_btn);
        circleProgressView.setOnTouchListener(new ActionTouchListener(this));
        findViewById(R.id.action_resume_btn).setOnClickListener(this);
        pauseButton = (TextView) findViewById(R.id.action_pause_btn);
        pauseButton.setOnClickListener(this);
        countdownText.setText(String.valueOf(countdownSeconds));
        // The service comes from the application object. If it is null, the sport is not started,
        // music does not play and the pause and resume calls do nothing.
        uartService = MApplication.getInstance().uartService;
        setZones(maxHeartRate);
        if (uartService != null) {
            uartService.startSport();
            startMusicService();
        }
        // Posts START_TRAINING three seconds after creation, for CountdownHandler to handle.
        countdownHandler.sendEmptyMessageDelayed(START_TRAINING, 3000);
        startTime = System.currentTimeMillis() / 1000;
        bleServiceBinder = new BleServiceBinder(this);
        activityHelper = ActivityHelper.getInstance(this);
        // The bind happens after activityHelper is set, and onDestroy undoes it.
        bleServiceBinder.bind(serviceListener);
    }

    private ServiceListener serviceListener = new TrainingServiceListener(this);

    @Override
    protected void onDestroy() {
        // Listeners are dropped before the service is unbound, so no event reaches a
        // half-destroyed activity.
        unregisterListeners();
        bleServiceBinder.unbind();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Tracked, so the key's release reaches onBackPressed and its exit dialog.
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Timer sampleTimer;
    private SampleTask sampleTask;

    private long startTime;
    private int sampleCount;
    int progress = 0;
    private int maxProgress = 100;
    private Timer progressTimer;
    private ProgressTask progressTask;
    private boolean foreground = true;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        countdownSeconds = savedInstanceState.getInt("second");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        registerListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("second", countdownSeconds);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        // Paired with onResume: screen values stop updating while the activity is not visible.
        foreground = false;
        super.onStop();
    }

    /**
     * Reads the call state from TelephonyManager, not from the broadcast. Only the ringing state
     * acts; idle and off-hook are just logged.
     */
    public void onPhoneStateChanged(Context context, Intent intent) {
        String phoneNumber = intent.getStringExtra("incoming_number");  //来去电号码
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 列出所有状态
        switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:  //没有通话状态
                Logger.info(TAG, "[Broadcast]电话挂断=" + phoneNumber);
                break;
            case TelephonyManager.CALL_STATE_RINGING:  //等待接电话
                Logger.info(TAG, "[Broadcast]等待接电话=" + phoneNumber);
                // Already paused: one more toggle would resume the earphone's sport.
                if (!paused) {
                    pauseTraining();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:  //电话接通
                Logger.info(TAG, "[Broadcast]通话中=" + phoneNumber);
                break;
        }
    }

    /**
     * Expects both "type" and "data" extras. The data is a '-'-separated list whose positions
     * depend on the type.
     */
    public void handleBleData(Intent data) {
        String type = data.getStringExtra("type");
        String param = data.getStringExtra("data");

        if (type.equals("80")) {//运动通知数据,根据状态更新ui
            String[] params = param.split("-");
            // Field 1 is the state: 0 stops, 1 runs and 2 pauses. Any other value is ignored.
            int training = NumberUtils.toInt(params[1]);//运动状态
            if (training == 0) {
                Logger.error(TAG, "traningState.off");
                if (running) {
                    MApplication.getInstance().isTraining = false;
                    // A run shorter than 10 distance units is not saved. It shows a short-distance
                    // toast and closes the screen.
                    if (distance >= 10) {
                        saveAndFinish();
                    } else {
                        ToastUtils.showToastResIdWithDuration(this, R.string.distance_short, Toast.LENGTH_SHORT);
                        ActivityStack.getInstance().finishActivity(this);
                    }
                }
            } else if (training == 1) {
                // Restarts the one-second sample task that was cancelled on pause, and swaps the
                // buttons back.
                startSampling();
                paused = false;
                pauseButton.setVisibility(View.VISIBLE);
                resumeLayout.setVisibility(View.GONE);
                Logger.error(TAG, "traningState.on");
            } else if (training == 2) {
                cancelSampling();//清除定时器
                paused = true;
                pauseButton.setVisibility(View.GONE);
                resumeLayout.setVisibility(View.VISIBLE);

                Logger.error(TAG, "traningState.pause");
            }
        } else if (type.equals("81")) {//心率数据
            String[] params = param.split("-");
            // Field 0 holds the heart rate. Readings below 30 are not counted or recorded, but
            // they are still displayed.
            int heartRateVal = NumberUtils.toInt(params[0]);

            long timestamp = System.currentTimeMillis() / 1000;
            if (heartRateVal >= 30) {
                sampleCount++;
                if (maxHeartRate > 0) {
                    countZone(heartRateVal);
                }
                // 添加运动时心率数据
                runtimeDataList.add(new RuntimeDataBean(String.valueOf(timestamp), String.valueOf(heartRateVal)));

            }
            if (!paused && foreground) {
                heartRateText.setText(String.valueOf(heartRateVal));
            }

        } else if (type.equals("82")) {//跑步数据
            String[] params = param.split("-");
            if (NumberUtils.toInt(params[2]) >= 0) {
                avgHeartRate = NumberUtils.toInt(params[2]);
                Logger.verbose(TAG, "82:::heartRateAvg===" + avgHeartRate + ",param[2]===" + params[2]);//平均心率
            }

            if (NumberUtils.toInt(params[3]) >= 0) {
                distance = NumberUtils.toInt(params[3]);
                if (!paused && foreground) {
                    if (distance >= 10) {
                        // The distance is shown divided by 1000 to two decimals; for example, 1234
                        // shows as "1.23". Below 10, the label keeps its last text.
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        String distanceVal = df.format(distance / 1000.0F);
                        distanceText.setText(distanceVal);
                    }
                }
                Logger.verbose(TAG, "82:::distance===" + distance + ",param[3]===" + params[3]);//距离
            }
            if (NumberUtils.toInt(params[4]) >= 0) {
                duration = NumberUtils.toInt(params[4]);
                if (!paused && foreground) {
                    // The duration goes to CountdownHandler as message 1, with the value in obj,
                    // so the handler updates its display.
                    Message msg = new Message();
                    msg.obj = duration;
                    msg.what = 1;
                    countdownHandler.sendMessage(msg);
                }
                Logger.verbose(TAG, "82:::duration====" + duration + ",param[4]===" + params[4]);//时长
            }
            if (NumberUtils.toInt(params[5]) >= 0) {
                pace = NumberUtils.toInt(params[5]);
                if (!paused && foreground) {
                    // DateUtils formats the pace to match the initial 00'00" label.
                    paceText.setText(DateUtils.formatMinutesSeconds(pace));
                }
                Logger.verbose(TAG, "82:::pace===" + pace + ",param[5]===" + params[5]);//配速
            }
            if (NumberUtils.toInt(params[6]) >= 0) {
                calories = NumberUtils.toInt(params[6]);
                Logger.verbose(TAG, "82:::calorie===" + calories + ",param[6]===" + params[6]);//卡路里
                if (!paused && foreground) {
                    caloriesText.setText(String.valueOf(calories));
                }
            }
            if (NumberUtils.toInt(params[7]) >= 0) {
                // Steps are stored but never shown on screen; they only reach the detail screen.
                steps = NumberUtils.toInt(params[7]);
                Logger.verbose(TAG, "82:::stepNumber===" + steps + ",param[7]===" + params[7]);//步数
            }
        }
    }

    public void showDisconnectDialog() {
        // An open dialog returns early, so repeated connection events do not stack dialogs.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // Pauses only the local screen and sampling. No togglePause is sent to the device.
        cancelSampling();//清除定时器
        paused = true;
        pauseButton.setVisibility(View.GONE);
        resumeLayout.setVisibility(View.VISIBLE);
        // It cannot be cancelled, so the single OK button is the only way to close it.
        alertDialog = new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.reconnect_tips))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.Ok), new ConfirmListener(this))
                .create();
        alertDialog.show();
    }

    /**
     * A new dialog is built on each call. Cancel goes to ResetListener and the stop button to
     * StopTrainingListener.
     */
    public void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.on_training_exit_text))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.Cancel), new ResetListener(this))
                .setPositiveButton(getResources().getString(R.string.on_training_stop_btn), new StopTrainingListener(this))
                .create().show();
    }

    public void startProgressTask() {
        if (progressTimer == null) {
            // A daemon timer, so it does not keep the process alive. It is reused until
            // cancelTimers clears it.
            progressTimer = new Timer(true);//创建一个定时器
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        progressTask = new ProgressTask(this);
        // Ticks every 10 ms, starting after 10 ms.
        progressTimer.schedule(progressTask, 10, 10);//开启定时器
    }

    public void startSampling() {
        if (sampleTimer == null) {
            // The timer is kept, while any old task is cancelled and replaced, so one sample task
            // at most runs on it.
            sampleTimer = new Timer(true);
        }
        if (sampleTask != null) {
            sampleTask.cancel();
            sampleTask = null;
        }
        sampleTask = new SampleTask(this);
        // Runs once a second, starting one second after the call.
        sampleTimer.schedule(sampleTask, 1000, 1000);
    }
}
