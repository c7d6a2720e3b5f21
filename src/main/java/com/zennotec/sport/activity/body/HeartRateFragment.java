/*
 * Runs a 15-minute heart-rate test against a connected device and shows the current rate, the peak
 * rate, five zone ranges and a line chart. The start and restart buttons first ask the device for
 * its state, and the device's type 80 reply either begins the test or opens a busy dialog. While a
 * test runs, PollTask asks the device for a reading every second. Replies arrive as EventBus
 * events, which handleBleIntent routes: type 81 updates the current and peak rate, and type 82
 * updates the average and the elapsed seconds, which go through FragmentHandler. Finishing saves
 * the peak and uploads the samples, and history fetched over HTTP fills the result view.
 */
package com.zennotec.sport.activity.body;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.body.base.BaseFragment;
import com.zennotec.sport.bean.RuntimeDataBean;
import com.zennotec.sport.callback.CodeCallback;
import com.zennotec.sport.callback.ResultCallback;
import com.zennotec.sport.event.BleReceivedDataEvent;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.DateUtils;
import com.zennotec.sport.utils.JsonUtils;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.NumberUtils;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.HeartRateMarkerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartRateFragment extends BaseFragment implements View.OnClickListener, CodeCallback, ResultCallback {
    HeartRateFragmentActivity activity;
    private LineChart chart;
    /**
     * Starts one step below zero so that the first +0.25 step lands on x = 0. Each 15-second
     * sample is a quarter of a minute on the 0–15 minute axis.
     */
    private float chartX = -0.25f;
    /**
     * The data set that drawChart installs in the chart. drawChart and startTimers both clear it
     * before a redraw or a new test.
     */
    LineDataSet dataSet;
    ArrayList<Entry> entries = new ArrayList<>();
    /**
     * Handed to LineData when drawChart has to build new chart data, and appended to each time
     * that happens.
     */
    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
    private static final String TAG = HeartRateFragment.class.getSimpleName();


    private RelativeLayout rootView;
    private CommonRequestManager httpManager;
    /**
     * The peak rate from type 81 reports during the current test. While it stays at 0, finishTest
     * takes the cancel path instead.
     */
    private int maxRate = 0;
    public int currentRate = 0;
    private boolean testing = false;
    private boolean complete;
    /**
     * The last rate accepted by recordRate, which is either a reading of 30 or more or the floor
     * value 30.
     */
    private int lastRate = 0;
    private TextView startTimeView, pm25View, airQualityView;

    private TextView currentRateView, maxRateView;
    private Timer timer;
    private PollTask pollTask;

    private TextView zoneRange1View, zoneRange2View, zoneRange3View, zoneRange4View, zoneRange5View;

    private LinearLayout waitLayout, resultLayout;
    private RelativeLayout testingLayout;
    TextView timeView;
    ProgressBar progressBar;
    private static final int DEFAULT_VALUE = 0;
    private List<RuntimeDataBean> records = new ArrayList<>();
    private List<RuntimeDataBean> resultRecords = new ArrayList<>();
    private int averageRate;
    private String sessionId;
    private FragmentHandler handler;
    private int pendingAction = 0; // 0 开始测量  1 重新测量
    /**
     * Set between getDeviceInfo and the next type 80 reply, so state reports that arrive at other
     * times start no test and open no dialog.
     */
    private boolean awaitingDeviceState = false;
    /**
     * Set to -1 so that the first type 82 report, even one with duration 0, posts a message.
     * Repeated reports of the same second are dropped.
     */
    private int lastDuration = -1;

    public UartService uartService;

    private void showZoneRanges(int maxHeartRate) {
        // Multiplying before dividing keeps integer precision. For a peak of 180, the bounds are
        // 99, 117, 135, 153, 171 and 180, and neighbouring zones share their bounds.
        int value55 = 55 * maxHeartRate / 100;
        int value65 = 65 * maxHeartRate / 100;
        int value75 = 75 * maxHeartRate / 100;
        int value85 = 85 * maxHeartRate / 100;
        int value95 = 95 * maxHeartRate / 100;
        int value100 = 100 * maxHeartRate / 100;
        zoneRange1View.setText(value55 + "BPM-" + value65 + "BPM");

        zoneRange2View.setText(value65 + "BPM-" + value75 + "BPM");
        zoneRange3View.setText(value75 + "BPM-" + value85 + "BPM");
        zoneRange4View.setText(value85 + "BPM-" + value95 + "BPM");
        zoneRange5View.setText(value95 + "BPM-" + value100 + "BPM");
    }

    void recordRate(boolean addRecord) {
        // A reading of 1 to 29 leaves lastRate unchanged, while 0 becomes 30, the chart's y
        // minimum. For example, with lastRate 80, a reading of 25 stores 80 and a reading of 0
        // stores 30.
        if (currentRate >= 30) {
            lastRate = currentRate;
        } else if (currentRate == 0) {
            lastRate = 30;
        }
        if (addRecord) {
            // The sample time is stored as epoch seconds in text form.
            long now = System.currentTimeMillis() / 1000;
            RuntimeDataBean heartRate = new RuntimeDataBean();
            heartRate.setRate(String.valueOf(lastRate));
            heartRate.setTime(String.valueOf(now));
            records.add(heartRate);
        }
    }

    /**
     * Reached through a type 80 reply when pendingAction is 1. Unlike startTest, it blanks the
     * chart and hides the result layout.
     */
    private void restartTest() {
        progressBar.setProgress(0);
        currentRate = 0;
        sessionId = DateUtils.dateNow();
        currentRateView.setText(activity.getResources().getString(R.string.a0194) + "：0BPM");
        timeView.setText("00:00/15:00");
        testing = true;
        lastDuration = -1;
        clearChart();
        maxRate = 0;
        records.clear();
        // Page swiping stays off while a test runs and is turned back on by finishTest and
        // cancelTest.
        activity.viewPager.setScroll(false);
        startTimers();
        uartService.startHeartRateTest();
        resultLayout.setVisibility(View.GONE);
        testingLayout.setVisibility(View.VISIBLE);
        MApplication.getInstance().heartRateTesting = true;
    }

    void finishTest() {
        // A finish with no reading above 0 is treated as a cancel.
        if (maxRate > 0) {
            // The stop confirmation may still be open when the 900-second mark finishes the test,
            // so it is closed first.
            if (stopConfirmDialog != null && stopConfirmDialog.isShowing()) {
                stopConfirmDialog.dismiss();
            }
            activity.settings.saveCustomMaxHeartRate(maxRate);

            activity.viewPager.setScroll(true);
            testing = false;
            complete = true;
            MApplication.getInstance().heartRateTesting = false;
            currentRateView.setText(activity.getResources().getString(R.string.a0194) + "：0BPM");
            progressBar.setProgress(0);
            timeView.setText("00:00/15:00");
            cancelTimers();
            uartService.finishHeartRateTest();
            testingLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            maxRateView.setText(activity.getResources().getString(R.string.a0195) + "：" + maxRate + "BPM");
            startTimeView.setText(activity.getResources().getString(R.string.a0342) + "：" + DateUtils.trimSecondsFromDateTime(sessionId));
            showZoneRanges(maxRate);
            currentRate = 0;
            // resultRecords gets the references from records, so cancelTest can show this run
            // again even after records is cleared.
            resultRecords.clear();
            for (int i = 0; i < records.size(); i++) {
                resultRecords.add(records.get(i));
            }
        } else {
            cancelTest();
        }
    }

    void cancelTest() {
        // Reads the service from the application again before stopHeartRateTest is called.
        uartService = MApplication.getInstance().uartService;
        testing = false;
        complete = false;
        MApplication.getInstance().heartRateTesting = false;
        clearChart();
        progressBar.setProgress(0);
        timeView.setText("00:00/15:00");
        cancelTimers();
        uartService.stopHeartRateTest();

        // If earlier results exist, from finishTest or from fetched history, they are drawn again;
        // otherwise the wait layout comes back.
        if (resultRecords.size() > 0) {
            showResult(resultRecords);
        } else {
            waitLayout.setVisibility(View.VISIBLE);
            testingLayout.setVisibility(View.GONE);
        }
        currentRate = 0;
        currentRateView.setText(activity.getResources().getString(R.string.a0194) + "：0BPM");
        activity.viewPager.setScroll(true);
    }

    private void initChart(final RelativeLayout rootView) {
        chart = (LineChart) rootView.findViewById(R.id.chart);
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        HeartRateMarkerView mv = new HeartRateMarkerView(activity, R.layout.heart_rate_marker);
        mv.setChartView(chart);
        chart.setMarker(mv);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        // The x axis runs from 0 to 15 minutes and the y axis from 30 to 230 BPM, which is why
        // samples step by 0.25 and recordRate uses 30 as its floor.
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(15);
        xAxis.setLabelCount(6, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.white));
        xAxis.setGridColor(getResources().getColor(R.color.gray));
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setAxisMaximum(230);
        leftAxis.setAxisMinimum(30);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setLabelCount(6, true);
        leftAxis.setTextColor(getResources().getColor(R.color.white));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.transparent));
        leftAxis.setGridColor(getResources().getColor(R.color.gray));
        xAxis.setDrawGridLines(false);
        chart.setDrawBorders(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        // Draws the single placeholder point from clearChart, so the chart starts at x = 0.
        clearChart();
    }

    private void fetchHistory() {
        if (MApplication.getInstance().isNetworkAvailable(activity)) {
            // Request type 8. The response is handled in onSuccess.
            httpManager.getUserHeartRate(8, this);
        } else {
            ToastUtils.showToast(activity, getResources().getString(R.string.a0344));
        }

    }

    private void uploadRecords() {
        if (MApplication.getInstance().isNetworkAvailable(activity)) {
            // Nothing is sent when no records exist. Request type 7 clears records once onSuccess
            // runs.
            if (records.size() > 0) {
                String data = JsonUtils.toJsonRuntimeDataList(records);
                httpManager.uploadHeartRate(String.valueOf(maxRate), String.valueOf(averageRate), sessionId, data, 7, HeartRateFragment.this);
            }
        } else {
            ToastUtils.showToast(activity, getResources().getString(R.string.a0344));
        }

    }

    private void clearChart() {
        List<RuntimeDataBean> list = new ArrayList<>();
        RuntimeDataBean bean = new RuntimeDataBean();
        // The placeholder sample has time 0 and rate 0, so drawChart puts it at (0, 0), below the
        // 30 BPM axis minimum.
        bean.setTime("0");
        bean.setRate("0");
        list.add(bean);
        drawChart(list);
    }

    /**
     * The x position comes from list order, not from each sample's time: three samples land at 0,
     * 0.25 and 0.5. The rates must parse as floats.
     */
    private void drawChart(List<RuntimeDataBean> list) {
        chartX = -0.25f;
        entries.clear();
        if (dataSet != null) {
            dataSet.clear();
        }
        chart.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            chartX = chartX + 0.25f;
            float number = Float.parseFloat(list.get(i).getRate());
            Logger.info("rate", "pos=============" + i);
            Logger.info("rate", "x轴=============" + chartX);
            Logger.info("rate", "心率绘制=============" + number);
            entries.add(new Entry(chartX, number));
        }
        // If the chart already holds a data set, the new entries go into it; otherwise a green
        // line without circles or value labels is created and appended to dataSets.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            dataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            dataSet.setValues(entries);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            dataSet = new LineDataSet(entries, "说明标签");
            dataSet.setColor(getResources().getColor(R.color.textColor_green));
            dataSet.setDrawCircles(false);
            dataSet.setDrawValues(false);
            dataSets.add(dataSet);
            LineData lineData = new LineData(dataSets);
            chart.setData(lineData);
        }
        chart.invalidate();
    }

    /**
     * The max rate and start time shown here come from the saved settings, not from the fields.
     */
    private void showResult(List<RuntimeDataBean> list) {
        int savedMaxRate = activity.settings.getCustomMaxHeartRate();//最大心率
        String startTime = activity.settings.getStartTime();//开始时间
        drawChart(list);
        waitLayout.setVisibility(View.GONE);
        testingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

        maxRateView.setText(activity.getResources().getString(R.string.a0195) + "：" + savedMaxRate + "BPM");
        startTimeView.setText(activity.getResources().getString(R.string.a0342) + "：" + startTime);
        // The zones here are based on the saved peak, matching the peak shown above.
        showZoneRanges(savedMaxRate);
    }

    /**
     * Runs when pendingAction is 0, which the start button sets. Unlike restartTest, it does not
     * clear the chart.
     */
    private void startTest() {
        sessionId = DateUtils.dateNow();
        currentRateView.setText(activity.getResources().getString(R.string.a0194) + "：0BPM");
        progressBar.setProgress(0);
        timeView.setText("00:00/15:00");
        testing = true;
        lastDuration = -1;
        maxRate = 0;
        records.clear();
        // As in restartTest, swiping is locked and polling starts before the layout switch.
        activity.viewPager.setScroll(false);
        startTimers();
        waitLayout.setVisibility(View.GONE);
        testingLayout.setVisibility(View.VISIBLE);
        uartService.startHeartRateTest();
        MApplication.getInstance().heartRateTesting = true;
    }

    private void cancelTimers() {
        // A cancelled Timer cannot schedule again, so it is nulled and startTimers builds a new
        // one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    void onTestComplete() {
        Logger.info(TAG, "测试完成=========");
        // The average comes from the last type 82 report, and the start time is sessionId with its
        // seconds trimmed.
        activity.averageHeartRate = averageRate;
        activity.settings.setAverageHeartRate(averageRate);
        activity.settings.setStartTime(DateUtils.trimSecondsFromDateTime(sessionId));
        uploadRecords();
    }

    void addChartPoint(int rate) {
        // Appends to entries, the list drawChart handed to the data set, then refreshes the chart
        // and scrolls to the new x.
        chartX += 0.25f;
        Logger.info(TAG, "addx=========" + chartX);
        entries.add(new Entry(chartX, rate));
        chart.notifyDataSetChanged();
        chart.moveViewToX(chartX);
    }

    @Override
    public void onSuccess(int type, String result) {
        super.onSuccess(type, result);
        switch (type) {
            case 7://上传心率数据
                ToastUtils.showToastResId(activity, R.string.a0475);
                Logger.info(TAG, "心率数据上传成功====");
                // Clearing after a successful upload keeps the same samples from being sent again.
                records.clear();
                break;


            case 8://获取历史记录
                try {
                    resultRecords.clear();
                    maxRate = 0;
                    // A response body of the text "null" means there is no history. The fragment
                    // then resets the average, blanks the chart and shows the wait layout.
                    if (result.equals("null")) {
                        activity.averageHeartRate = 0;
                        activity.settings.setAverageHeartRate(activity.averageHeartRate);//平均心率
                        clearChart();
                        waitLayout.setVisibility(View.VISIBLE);
                        testingLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        String max = jsonObject.getString("Max");
                        String avg = jsonObject.getString("Avg");
                        String startTime = jsonObject.getString("StartTime");
                        // The peak is saved before the samples are parsed, so it is stored even
                        // when the sample list turns out empty.
                        activity.settings.saveCustomMaxHeartRate(Integer.parseInt(max));
                        // Data holds the samples as an escaped string, so every backslash is
                        // removed before parsing. For example, [{\"Rate\":80}] becomes
                        // [{"Rate":80}].
                        String jsonArrayStr = jsonObject.getString("Data").replace("\\", "");
                        JSONArray samples = new JSONArray(jsonArrayStr);
                        for (int i = 0; i < samples.length(); i++) {
                            JSONObject sample = samples.getJSONObject(i);
                            RuntimeDataBean record = new RuntimeDataBean();
                            record.setRate(String.valueOf(sample.getInt("Rate")));
                            record.setTime(sample.getString("Time"));
                            resultRecords.add(record);
                        }
                        // Only a non-empty history changes the layout. An empty one keeps the
                        // current layout and stores an average of 0.
                        if (resultRecords.size() > 0) {
                            activity.averageHeartRate = Integer.parseInt(avg);
                            activity.settings.setAverageHeartRate(activity.averageHeartRate);
                            activity.settings.setStartTime(DateUtils.trimSecondsFromDateTime(startTime));
                            showResult(resultRecords);
                        } else {
                            activity.averageHeartRate = 0;
                            activity.settings.setAverageHeartRate(activity.averageHeartRate);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(String value, String level) {
        pm25View.setText("PM2.5:"+value);
        airQualityView.setText(level);
    }

    public void handleBleIntent(Intent intent) {
        // The type extra selects the report kind, and the data extra holds "-" separated fields.
        String command = intent.getStringExtra("type");
        String value = intent.getStringExtra("data");
        if (command.equals("80")) {
            String[] param = value.split("-");
            // The status is the second field of a type 80 report. Statuses other than 0, 1 and 2
            // are ignored.
            int status = NumberUtils.toInt(param[1]);
            Logger.error(TAG, "当前的返回的状态值==========" + status);
            if (status == 0) {
                Logger.error(TAG, "traningState.off");
                // Status 0 during a test cancels it. Outside a test, status 0 carries out
                // whichever start the last button tap asked for.
                if (testing) {
                    cancelTest();
                } else {
                    if (awaitingDeviceState) {
                        awaitingDeviceState = false;
                        if (pendingAction == 0) {
                            startTest();
                        } else if (pendingAction == 1) {
                            restartTest();
                        }
                    }
                }
            } else if (status == 1) {
                Logger.error(TAG, "traningState.on");
                // Statuses 1 and 2 only matter as a reply to a button tap, and then show the busy
                // dialog instead of starting.
                if (awaitingDeviceState) {
                    awaitingDeviceState = false;
                    showBusyDialog();
                }
            } else if (status == 2) {
                Logger.error(TAG, "traningState.on22222");
                if (awaitingDeviceState) {
                    awaitingDeviceState = false;
                    showBusyDialog();
                }
            }

        } else if (command.equals("81")) {
            // The first field is the current rate, and maxRate keeps the highest value seen since
            // the test started.
            currentRate = NumberUtils.toInt(value.split("-")[0]);
            if (currentRate > maxRate) {
                maxRate = currentRate;
            }
            currentRateView.setText(activity.getResources().getString(R.string.a0194) + "：" + currentRate + "BPM");
        } else if (command.equals("82")) {
            String[] params = value.split("-");
            // The third field is the average and the fifth is the elapsed seconds, and negative
            // values are ignored. For example, "a-b-72-c-45" gives an average of 72 and a duration
            // of 45.
            if (NumberUtils.toInt(params[2]) >= 0) {
                averageRate = NumberUtils.toInt(params[2]);
                Logger.verbose(TAG, "82:::heartRateAvg===" + averageRate + ",param[2]===" + params[2]);
            }
            if (NumberUtils.toInt(params[4]) >= 0) {
                int duration = NumberUtils.toInt(params[4]);
                if (lastDuration != duration) {
                    lastDuration = duration;
                    Logger.info("tag", "获取的时长======" + duration);
                    // Hands the duration and lastRate to FragmentHandler, which does the 15-second
                    // sampling and the 900-second finish.
                    Message message = new Message();
                    Bundle data = new Bundle();
                    data.putInt("hrValue", lastRate);
                    data.putInt("mDuration", duration);
                    message.setData(data);
                    message.what = 0;
                    handler.sendMessage(message);
                }
                Logger.verbose(TAG, "82:::duration====" + duration + ",param[4]===" + params[4]);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a HeartRateFragmentActivity, or this cast throws. The field is set
        // before super.onAttach runs.
        this.activity = (HeartRateFragmentActivity) context;
        super.onAttach(context);
    }

    /**
     * Delivered on the main thread, so handleBleIntent's view updates run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleReceivedDataEvent(BleReceivedDataEvent bleReceivedDataEvent) {
        Intent intent = bleReceivedDataEvent.getIntent();
        handleBleIntent(intent);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.info:
                Intent intent = new Intent(activity, HeartRateInstructionActivity.class);
                intent.putExtra("source", 0);
                startActivity(intent);
                break;
            case R.id.start_test://开始测试
                // Start does not begin right away. It records the wanted action and asks the
                // device for its state, and the type 80 reply in handleBleIntent completes it.
                uartService = MApplication.getInstance().uartService;
                if (uartService != null) {
                    if (uartService.isConnected()) {
                        pendingAction = 0;
                        awaitingDeviceState = true;
                        uartService.getDeviceInfo();
                    } else {
                        ToastUtils.showToast(activity, getResources().getString(R.string.a0251));
                    }
                } else {
                    ToastUtils.showToast(activity, getResources().getString(R.string.a0251));
                }
                break;

            case R.id.restart_test://重新测量
                uartService = MApplication.getInstance().uartService;
                if (uartService != null) {
                    if (uartService.isConnected()) {
                        pendingAction = 1;
                        awaitingDeviceState = true;
                        uartService.getDeviceInfo();
                    } else {
                        ToastUtils.showToast(activity, getResources().getString(R.string.a0251));
                    }
                } else {
                    ToastUtils.showToast(activity, getResources().getString(R.string.a0251));
                }

                break;

            case R.id.stop_test://停止
                // Stopping only happens once the user confirms in the dialog.
                showStopDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpManager = CommonRequestManager.getInstance();
        // Created once per fragment instance. It holds the fragment weakly, so pending messages do
        // not keep it alive.
        handler = new FragmentHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from earlier is detached from its old parent and reused without inflating
        // again. The chart is still set up again and history fetched again each time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_heart_rate, container, false);
            currentRateView = (TextView) rootView.findViewById(R.id.current_rate);
            rootView.findViewById(R.id.info).setOnClickListener(this);
            waitLayout = (LinearLayout) rootView.findViewById(R.id.wait_layout);
            Button btnStartTest = (Button) rootView.findViewById(R.id.start_test);
            testingLayout = (RelativeLayout) rootView.findViewById(R.id.testing_layout);
            Button btnStopTest = (Button) rootView.findViewById(R.id.stop_test);
            startTimeView = (TextView) rootView.findViewById(R.id.start_time);
            resultLayout = (LinearLayout) rootView.findViewById(R.id.result_layout);
            zoneRange2View = (TextView) rootView.findViewById(R.id.zone_range_2);
            zoneRange1View = (TextView) rootView.findViewById(R.id.zone_range_1);
            zoneRange3View = (TextView) rootView.findViewById(R.id.zone_range_3);
            zoneRange4View = (TextView) rootView.findViewById(R.id.zone_range_4);
            zoneRange5View = (TextView) rootView.findViewById(R.id.zone_range_5);
            Button btnRestartTest = (Button) rootView.findViewById(R.id.restart_test);
            timeView = (TextView) rootView.findViewById(R.id.time);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            maxRateView = (TextView) rootView.findViewById(R.id.max_rate);
            pm25View = (TextView) rootView.findViewById(R.id.pm2_5);
            airQualityView = (TextView) rootView.findViewById(R.id.air_quality);
            currentRateView.setText(activity.getResources().getString(R.string.a0194) + "：" + DEFAULT_VALUE + "BPM");
            btnStartTest.setOnClickListener(this);
            btnStopTest.setOnClickListener(this);
            btnRestartTest.setOnClickListener(this);
        }
        initChart(rootView);
        fetchHistory();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops polling and drops the subscription. onPause may already have unregistered, hence
        // the check.
        cancelTimers();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // During a test the subscription is kept across pause, so device data keeps driving the
        // timer and chart. onResume then registers only if the subscription was dropped.
        if (!testing) {
            EventBus.getDefault().unregister(this);
            Logger.info("heartbate", "onPause===============");
        }
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Logger.info("heartbate", "onResume===============");
        // The application-wide flag triggers one reload of history and is then reset.
        if (MApplication.getInstance().heartRateDataChanged) {
            MApplication.getInstance().heartRateDataChanged = false;
            fetchHistory();
        }
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private AlertDialog disconnectDialog, stopConfirmDialog;

    public void showDisconnectDialog() {
        // Returns early while a disconnect dialog is already showing, so repeated disconnect codes
        // do not stack dialogs.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            return;
        }
        disconnectDialog = new AlertDialog.Builder(activity)
                .setTitle(getResources().getString(R.string.a0143))
                .setMessage(getResources().getString(R.string.a0251))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.a0268), new CancelDialogListener(this))
                .create();
        disconnectDialog.show();
    }

    @Override
    public void onCode(int response) {
        // Response 0 shows the disconnect dialog and cancels any running test; other codes are
        // ignored.
        if (response == 0) {
            showDisconnectDialog();
            cancelTest();
        }
    }

    public void showBusyDialog() {
        // The dialog is built on the UI thread through runOnUiThread.
        mActivity.runOnUiThread(new BusyDialogRunnable(this));
    }

    public void showStopDialog() {


        // A new dialog replaces the field each time, and finishTest dismisses it if it is showing
        // when the test completes.
        stopConfirmDialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.a0143))
                .setMessage(activity.getResources().getString(R.string.a0110))
                .setCancelable(false)
                .setNegativeButton(activity.getResources().getString(R.string.a0267), new DismissDialogListener(this))
                .setPositiveButton(activity.getResources().getString(R.string.a0268), new ConfirmDialogListener(this))
                .create();
        stopConfirmDialog.show();
    }

    public void startTimers() {
        // Resets the x position and entries so that the first addChartPoint of the new test lands
        // at x = 0.
        chartX = -0.25f;
        entries.clear();
        if (dataSet != null) {
            dataSet.clear();
        }
        if (timer == null) {
            // A daemon timer. It is reused between tests unless cancelTimers has discarded it.
            timer = new Timer(true);
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        pollTask = new PollTask(this);
        // The first poll comes one second after scheduling, then once every second until it is
        // cancelled.
        timer.schedule(pollTask, 1000, 1000);
    }

}
