/*
 * Runs a heart-rate test against the device reached through UartService, and shows the live heart
 * rate and connection state. On create it binds the views, registers for EventBus events, records
 * the start time, starts a one-second data timer and tells the device to begin. BleDataEvent
 * messages arrive on the main thread and are routed by type code: "80" carries the training state,
 * "81" the heart rate and "82" the running totals. These values build up in shared fields until
 * the device reports the off state. openResultPage then packs them into an Intent for
 * HeartRateTestDetailActivity and finishes this activity.
 */
package com.zennotec.sport.activity.body;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.event.BleDataEvent;
import com.zennotec.sport.event.ConnectionState;
import com.zennotec.sport.bean.RuntimeDataBean;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.DateUtils;
import com.zennotec.sport.utils.JsonUtils;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.NumberUtils;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.CircleProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：心率测试中
 */
public class HeartRateTestActivity extends BaseActivity {
    private static final String TAG = HeartRateTestActivity.class.getSimpleName();
    /**
     * Compared with the state field of a type "80" message.
     */
    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;
    private static final int STATE_PAUSE = 2;

    RelativeLayout mainLayout, countdownLayout;
    TextView secondsText, labelText, hintText;
    ProgressBar progressBar;
    CircleProgressView circleProgress;

    private ImageView heartIcon, bluetoothIcon;
    private TextView heartRateText;
    private Timer holdTimer, dataTimer;
    private HeartRatePollTask pollTask;
    private HeartRateCountdownTask holdTask;
    public UartService uartService;
    ActivityHandler uiHandler;
    private String endTime, startTime;
    private List<RuntimeDataBean> runtimeDataList = new ArrayList<>();
    private AnimationDrawable heartAnimation;
    /**
     * Latest heart rate from a type "81" message; zero until the first one arrives.
     */
    public int currentHeartRate = 0;

    private int avgHeartRate;// 平均心率
    private int distance = 0;// 里程
    private int duration = 0;// 时长
    private int pace = 0;// 配速
    private int calories = 0;// 卡路里
    private int steps = 0;// 步数
    private int maxHeartRate = 0;// 最大心率
    /**
     * Heart rate stored in each runtime sample and sent with duration updates; see recordData for
     * how it follows currentHeartRate.
     */
    private int recordedHeartRate = 0;// 记录心率

    private AlertDialog disconnectDialog;

    int holdTicksLeft = 200;
    /**
     * Shown in secondsText at start and kept across recreation under the key "second".
     */
    int seconds = 3;

    /**
     * Starts at -1 so the first non-negative duration from the device always posts a handler
     * message.
     */
    private int lastDuration = -1;// 上一时长
    int holdProgress = 0;

    /**
     * Cleared on the first off state, so any later off reports are ignored and the result page
     * opens at most once from there.
     */
    private boolean stateOffPending = true;// 是否尚未处理设备发送的stateOff指令
    /**
     * False between onStop and onResume; while false, heart-rate text updates are skipped but
     * maxHeartRate still tracks.
     */
    private boolean isVisible = true;
    /**
     * Cleared only by stopTesting(true); handleReceivedData uses it to choose between the
     * not-completed and completed endings.
     */
    boolean isTesting = true;

    private void initView() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        bluetoothIcon = (ImageView) findViewById(R.id.bluetooth_icon);
        secondsText = (TextView) findViewById(R.id.countdown_seconds);
        countdownLayout = (RelativeLayout) findViewById(R.id.countdown_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_train);
        heartIcon = (ImageView) findViewById(R.id.heart_icon);
        labelText = (TextView) findViewById(R.id.label_txt);
        heartRateText = (TextView) findViewById(R.id.heart_rate_label);
        hintText = (TextView) findViewById(R.id.text_hit);
        circleProgress = (CircleProgressView) findViewById(R.id.circle_progress);
    }

    /**
     * 停止动画和定时器，并通知设备结束训练
     *
     * @param isPass
     *            为true时记录结束时间
     */
    final void stopTesting(boolean isPass) {
        // When isPass is true the device gets finishHeartRateTest and endTime is set; otherwise it
        // gets stopHeartRateTest and endTime is left as it was.
        if (heartAnimation != null && heartAnimation.isRunning()) {
            heartAnimation.stop();
        }
        cancelDataTimers();
        cancelHoldTimers();
        if (isPass) {
            isTesting = false;
            uartService.finishHeartRateTest();
            endTime = DateUtils.dateNow();
        } else {
            uartService.stopHeartRateTest();
        }
    }

    /**
     * Sends no device command; it only stops both timers and opens the result page marked not
     * completed.
     */
    final void finishTest() {
        cancelDataTimers();
        cancelHoldTimers();
        openResultPage(false);
    }

    /**
     * 初始化数据和必要参数
     */
    private void initTestState() {
        // If the service is null, startTest is skipped, so startTime stays null and no data timer
        // runs.
        uartService = MApplication.getInstance().uartService;
        // Registered before startTest so device replies to startHeartRateTest reach the subscribers.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        secondsText.setText(String.valueOf(seconds));
        uiHandler = new ActivityHandler(this);
        if (null != uartService) {
            startTest();
        }
        // Posts message code 2 one second later, whether or not the test was started.
        uiHandler.sendEmptyMessageDelayed(2, 1000);
        updateBluetoothIcon();
        heartRateText.setText(getString(R.string.string_heart_rate) + "：" + 0 + "BPM");
        circleProgress.setOnTouchListener(new HeartRateTouchListener(this));
    }

    /**
     * 跳转到测试详情页面
     *
     * @param completed
     *            测试是否完成
     */
    final void openResultPage(boolean completed) {
        // A result page needs at least one heart rate above zero; otherwise only a toast is shown.
        // In both cases this activity then finishes.
        if (maxHeartRate > 0) {
            // Only maxima from 150 to 220 are saved, and the same range sets dataIsValid. For
            // example, 180 is saved and valid; 120 still opens the page, but with dataIsValid
            // false and nothing saved.
            if (maxHeartRate >= 150 && maxHeartRate <= 220) {
                appSettings.saveCustomMaxHeartRate(maxHeartRate);
            }
            // Stays empty when no runtime samples were recorded.
            String data = "";
            if (runtimeDataList.size() > 0) {
                data = JsonUtils.toJsonRuntimeDataList(runtimeDataList);
            }
            Intent intent = new Intent(this, HeartRateTestDetailActivity.class);
            intent.putExtra("avgHeartRate", avgHeartRate);
            intent.putExtra("maxHeartRate", maxHeartRate);
            intent.putExtra("distance", distance);
            intent.putExtra("duration", duration);
            intent.putExtra("pace", pace);
            intent.putExtra("calories", calories);
            intent.putExtra("steps", steps);
            intent.putExtra("data", data);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            intent.putExtra("dataIsValid", maxHeartRate >= 150 && maxHeartRate <= 220);// 最大心率在150到220之间时数据有效
            intent.putExtra("isTestCompleted", completed);
            intent.putExtra("testId", 0);
            startActivity(intent);
        } else {
            ToastUtils.showToast(HeartRateTestActivity.this, getString(R.string.heart_hint_10));
        }
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * 记录开始时间，启动定时器并通知设备开始训练
     */
    private void startTest() {
        // The start time is taken before the timer starts and the device is told to begin.
        startTime = DateUtils.dateNow();
        startDataTimer();
        uartService.startHeartRateTest();
    }

    /**
     * 取消取样定时器
     */
    final void cancelHoldTimers() {
        // Same cancel-and-null pattern as cancelDataTimers, so the next start builds a new Timer.
        if (holdTimer != null) {
            holdTimer.cancel();
            // Nulled because a cancelled Timer cannot schedule again. startHoldCountdown then
            // creates a fresh one.
            holdTimer = null;
        }
        if (holdTask != null) {
            holdTask.cancel();
            holdTask = null;
        }
    }

    private void cancelDataTimers() {
        if (dataTimer != null) {
            dataTimer.cancel();
            dataTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();// 将任务清除以释放内存
            pollTask = null;
        }
    }

    private void updateBluetoothIcon() {
        // Reads the service from the application again, which also refreshes the uartService
        // field; a null or disconnected service shows the off icon.
        uartService = MApplication.getInstance().uartService;
        if (null != uartService && uartService.isConnected()) {
            bluetoothIcon.setBackground(getResources().getDrawable(R.drawable.state_on));
        } else {
            bluetoothIcon.setBackground(getResources().getDrawable(R.drawable.state_off));
        }
    }

    final void recordData() {
        // Examples: 72 records 72; 0 records 30; 15 records the previous recordedHeartRate, which
        // is 0 if nothing was recorded before.
        if (currentHeartRate >= 30) {
            recordedHeartRate = currentHeartRate;
        } else if (currentHeartRate == 0) {
            recordedHeartRate = 30;
        }
        // Timestamp in whole seconds since the epoch, stored as a string next to the heart rate.
        long current = System.currentTimeMillis() / 1000;
        // 心率为0时记为30，低于30的其他值沿用上一次记录的心率
        runtimeDataList.add(new RuntimeDataBean(current + "", recordedHeartRate + ""));
    }

    /**
     * 处理设备发来的数据
     *
     * @param intent
     */
    public void handleReceivedData(Intent intent) {
        // Both extras are read as strings; data holds dash-separated fields.
        String type = intent.getStringExtra("type");
        String data = intent.getStringExtra("data");
        if (type.equals("80")) {// 训练状态
            // The state is the second field; for data "5-1" it is 1, which is STATE_ON.
            int trainingState = NumberUtils.toInt(data.split("-")[1]);
            Logger.error(TAG, "当前的返回的状态值==========" + trainingState);
            if (trainingState == STATE_OFF) {
                Logger.error(TAG, "traningState.off");
                if (stateOffPending) {
                    stateOffPending = false;
                    // stopTesting(true) clears isTesting, so an off state after that
                    // opens the result page marked completed. Otherwise the test ends as not
                    // completed.
                    if (isTesting) {
                        finishTest();
                    } else {
                        openResultPage(true);
                    }
                }
            } else if (trainingState == STATE_ON) {
                Logger.error(TAG, "traningState.on");
            } else if (trainingState == STATE_PAUSE) {
                Logger.error(TAG, "traningState.Pause");
            }
        } else if (type.equals("81")) {// 心率值
            // The heart rate is the first field; for data "95-3" currentHeartRate becomes 95, and
            // maxHeartRate rises to 95 if it was lower.
            String heartRate = data.split("-")[0];
            currentHeartRate = NumberUtils.toInt(heartRate);
            if (currentHeartRate > maxHeartRate) {
                maxHeartRate = currentHeartRate;
            }
            if (isVisible) {
                heartRateText.setText(getString(R.string.string_heart_rate) + "：" + currentHeartRate + "BPM");
            }
        } else if (type.equals("82")) {
            // Fields at indexes 2 to 7 hold average heart rate, distance, duration, pace, calories
            // and steps. A negative value leaves the earlier value in place.
            String[] param = data.split("-");
            if (NumberUtils.toInt(param[2]) >= 0) {
                avgHeartRate = NumberUtils.toInt(param[2]);// 平均心率
            }
            if (NumberUtils.toInt(param[3]) >= 0) {
                distance = NumberUtils.toInt(param[3]);// 里程
            }
            if (NumberUtils.toInt(param[4]) >= 0) {
                duration = NumberUtils.toInt(param[4]);// 时长
                // Posts message code 0 only when the duration changes, so repeated reports of the
                // same second post nothing. The bundle carries the current recordedHeartRate and
                // duration.
                if (lastDuration != duration) {
                    lastDuration = duration;
                    Logger.info("tag", "获取的时长======" + duration);
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("hrValue", recordedHeartRate);
                    bundle.putInt("mDuration", duration);
                    msg.setData(bundle);
                    msg.what = 0;
                    uiHandler.sendMessage(msg);
                }
            }
            if (NumberUtils.toInt(param[5]) >= 0) {
                pace = NumberUtils.toInt(param[5]);// 平均配速
            }
            if (NumberUtils.toInt(param[6]) >= 0) {
                calories = NumberUtils.toInt(param[6]);// 卡路里
                Logger.verbose(TAG, "82:::calorie===" + calories + ",param[6]===" + param[6]);
            }
            if (NumberUtils.toInt(param[7]) >= 0) {
                steps = NumberUtils.toInt(param[7]);// 步数
            }
        }
    }

    /**
     * app与设备异常断开时弹出对话框
     */
    public void showDisconnectDialog() {
        // Keeps at most one disconnect dialog on screen.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            return;
        }
        // Not cancelable, so the dialog closes only through its positive button, whose listener
        // receives this activity.
        disconnectDialog = new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.string_zennotec_disconnect)).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.str_ok), new HeartRateDialogListener(this))
                .create();
        disconnectDialog.show();
    }

    public void startHoldCountdown() {
        // Timer(true) runs on a daemon thread. The timer is reused if present, and any earlier
        // task is cancelled so only one countdown task runs. The new task first runs after 10 ms
        // and then every 10 ms.
        if (holdTimer == null) {
            holdTimer = new Timer(true);
        }
        if (holdTask != null) {
            holdTask.cancel();
            holdTask = null;
        }
        holdTask = new HeartRateCountdownTask(this);
        holdTimer.schedule(holdTask, 10, 10);
    }

    /**
     * 启动每秒执行一次的定时任务
     */
    public void startDataTimer() {
        // Same reuse and replace pattern as startHoldCountdown, but the poll task first runs after
        // one second and then every second.
        if (dataTimer == null) {
            dataTimer = new Timer(true);
        }
        if (pollTask != null) {
            pollTask.cancel();// 将任务清除以释放内存
            pollTask = null;
        }
        pollTask = new HeartRatePollTask(this);
        dataTimer.schedule(pollTask, 1000, 1000);
    }

    /**
     * Delivered on the main thread, so the view and dialog calls here run on the UI thread. A
     * disconnect stops the heart animation and shows the dialog, and the icon is refreshed on
     * every state event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectEvent(ConnectionState connectionState) {
        if (!connectionState.isConnected()) {
            if (heartAnimation != null && heartAnimation.isRunning()) {
                heartAnimation.stop();
            }
            showDisconnectDialog();
        }
        updateBluetoothIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleReceivedDataEvent(BleDataEvent bleDataEvent) {
        handleReceivedData(bleDataEvent.getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_test);
        initView();
        initTestState();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further device events from reaching this activity while its
        // timers and animation are torn down.
        EventBus.getDefault().unregister(this);
        cancelDataTimers();
        cancelHoldTimers();
        if (heartAnimation != null && heartAnimation.isRunning()) {
            heartAnimation.stop();
        }
        super.onDestroy();
    }

    /**
     * 屏蔽返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it cannot close the activity during a test.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the countdown value before the base class restores the views.
        seconds = savedInstanceState.getInt("second");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        isVisible = true;
        // Restarts the animation that onStop halted, if a drawable was already taken in
        // onWindowFocusChanged.
        if (heartAnimation != null && !heartAnimation.isRunning()) {
            heartAnimation.start();// 开始播放
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("second", seconds);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        isVisible = false;
        if (heartAnimation != null && heartAnimation.isRunning()) {
            heartAnimation.stop();
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus loss is ignored; the animation is stopped elsewhere in onStop.
        if (!hasFocus) {
            return;
        }
        // Every focus gain sets the background again and replaces heartAnimation with the new
        // drawable.
        heartIcon.setBackgroundResource(R.drawable.animation_heart);
        // 通过AnimationDrawable来获取Background
        heartAnimation = (AnimationDrawable) heartIcon.getBackground();
        // The drawable is only available once the window has focus, so the animation is started
        // here rather than in onCreate.
        if (!heartAnimation.isRunning()) {
            heartAnimation.start();// 开始播放
        }
    }
}
