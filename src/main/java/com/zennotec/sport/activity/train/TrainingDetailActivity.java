/*
 * Shows the result of one training session: a distance figure, a summary grid, a heart-rate line
 * chart and five zone percentage bars. onCreate picks one of two paths from the trainId extra.
 * With no id, it reads the session from intent extras and fills the views. It then uploads the
 * record with request tag 3, but only when the distance is at least 10 metres. With an id, it
 * shows zeroed placeholders and fetches the record with request tag 5. Both paths feed
 * fillSummary, drawHeartRateChart and updatePercentBars and share the detailItems and rateRecords
 * lists, so initChart and barUnitWidth must be set before any chart or bar update.
 */
package com.zennotec.sport.activity.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.adapter.IconTextAdapter;
import com.zennotec.sport.bean.RuntimeDataBean;
import com.zennotec.sport.bean.TipItem;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.sport.utils.DateUtils;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.HeartRateMarkerView;
import com.zennotec.sport.view.LineGridView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingDetailActivity extends BaseActivity implements View.OnClickListener,
        OnChartGestureListener {

    private static final String TAG = TrainingDetailActivity.class.getSimpleName();

    private LinearLayout resultLayout;

    private TextView distanceText;
    List<TipItem> detailItems = new ArrayList<>();

    LineGridView gridView;

    private IconTextAdapter itemAdapter;

    // 训练结果数据
    private int avgHeartRate = 0;
    /**
     * Distance is in metres and is shown and uploaded as kilometres after dividing by 1000.
     * Duration is in seconds, and calcSpeed divides it by 3600 to get hours.
     */
    private int distance = 0;
    private int duration = 0;
    private int pace = 0;
    private int calories = 0;
    /**
     * Nothing in this class assigns rateBase, so it stays 0 when passed to fillSummary and to the
     * upload.
     */
    private int rateBase = 0;
    private int steps = 0;
    private String speed = "0";
    /**
     * JSON array text whose objects each carry a "Time" and a "Rate" string, the two keys that
     * parseRateData reads.
     */
    private String rateDataJson = "";
    /**
     * JSON object text with the keys Restore, Burning, Cardiopulmonary, Endurance and Anaerobic;
     * applyRangeJson parses each value as an int.
     */
    private String rangeJson;


    LineChart heartRateChart;


    private AppSettings userPrefs; // 用户持久化数据

    private ImageView restoreBar;
    private ImageView enduranceBar;
    private ImageView burningBar;
    private ImageView anaerobicBar;
    private ImageView cardiopulmonaryBar;

    private TextView restoreText;
    private TextView enduranceText;
    private TextView burningText;
    private TextView anaerobicText;
    private TextView cardiopulmonaryText;

    /**
     * Zone times read from the range JSON. Each one is divided by duration to get its share, so it
     * must be in the same unit as duration.
     */
    private int Restore = 0;//恢复
    private int Burning = 0;//燃脂
    private int Cardiopulmonary = 0;//心肺
    private int Endurance = 0;//耐力
    private int Anaerobic = 0;//无氧

    /**
     * Whole-number percentages of duration per zone. updatePercentBars multiplies each by
     * barUnitWidth to get the bar width in pixels.
     */
    private int restorePercent = 0;
    private int burningPercent = 0;
    private int cardiopulmonaryPercent = 0;
    private int endurancePercent = 0;
    private int anaerobicPercent = 0;

    /**
     * Pixels per percentage point. It is set in onCreate before the first updatePercentBars call,
     * which reads it.
     */
    private int barUnitWidth;

    /**
     * This is -1 when the intent carries no trainId. That value selects the local-result path in
     * onCreate instead of fetching the record from the server.
     */
    private int trainId;

    private long startTime;
    private long endTime;

    /**
     * Flag sent with the upload. onCreate sets it from the custom maximum heart rate setting, and
     * the detail response overwrites it.
     */
    private String isTest = "0";

    /**
     * Nothing in this class clears this list, so every call to parseRateData and every detail
     * response appends to the entries already held.
     */
    List<RuntimeDataBean> rateRecords = new ArrayList<>();

    // 调用接口相关
    private CommonRequestManager apiClient;

    private boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainning_detail);
         // 获取App持久化数据
        userPrefs = new AppSettings(this);

        // May be null; only the short-distance branch reads it, and it checks for null there
        // first.
        UartService bleService = MApplication.getInstance().uartService;

        findViewById(R.id.title_back_image).setOnClickListener(this);

        distanceText = (TextView) findViewById(R.id.traing_distance);

        gridView = (LineGridView) findViewById(R.id.item_grid);

        resultLayout = (LinearLayout) findViewById(R.id.linearlayout_other);

        TextView sharebtn = (TextView) findViewById(R.id.btnShare);
        sharebtn.setOnClickListener(this);

        // 动态计算心率区间柱状图的单位宽度
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Example: a 1080 px wide screen at density 3 gives 70 dp = 210 px, so (1080 - 210) / 100
        // = 8 px per percent. A 100% bar is then 800 px wide.
        barUnitWidth = (screenWidth - dpToPx(this, 70)) / 100;

        restoreBar = (ImageView) findViewById(R.id.zone_bar_1);
        burningBar = (ImageView) findViewById(R.id.zone_bar_2);
        cardiopulmonaryBar = (ImageView) findViewById(R.id.zone_bar_3);
        enduranceBar = (ImageView) findViewById(R.id.zone_bar_4);
        anaerobicBar = (ImageView) findViewById(R.id.zone_bar_5);

        restoreText = (TextView) findViewById(R.id.zone_bar_1_percent);
        burningText = (TextView) findViewById(R.id.zone_bar_2_percent);
        cardiopulmonaryText = (TextView) findViewById(R.id.zone_bar_3_percent);
        enduranceText = (TextView) findViewById(R.id.zone_bar_4_percent);
        anaerobicText = (TextView) findViewById(R.id.zone_bar_5_percent);


        // The adapter is built over detailItems, which fillSummary appends to later, so the grid
        // shows whatever that list holds.
        itemAdapter = new IconTextAdapter(this, detailItems);

        gridView.setAdapter(itemAdapter);

        initChart();
        // Starts every bar at zero width with a "0%" label until real zone data arrives.
        updatePercentBars(0, 0, 0, 0, 0);

        apiClient = CommonRequestManager.getInstance();

        // Without a trainId extra, the session data itself must come in the intent extras.
        trainId = getIntent().getIntExtra("trainId",-1);

        if (trainId == -1) {
            avgHeartRate = getIntent().getIntExtra("avgHeartRate",0);
            distance = getIntent().getIntExtra("distance",0);
            duration = getIntent().getIntExtra("duration", 0);
            steps = getIntent().getIntExtra("steps", 0);
            pace = getIntent().getIntExtra("pace", 0);
            calories = getIntent().getIntExtra("calories", 0);
            rangeJson = getIntent().getStringExtra("range");
            rateDataJson = getIntent().getStringExtra("data");
            startTime = getIntent().getLongExtra("starttime",0);
            endTime = getIntent().getLongExtra("endtime",0);

            // Computed from the intent's duration and distance rather than read from an extra.
            String calcSpeed = calcSpeed(duration, distance);

            fillSummary(distance, avgHeartRate, duration, pace, calcSpeed, steps, rateBase, calories);

            applyRangeJson(rangeJson);

            // Marks the upload "1" only when the user has set a custom maximum heart rate above 0.
            if(userPrefs.getCustomMaxHeartRate() > 0){
                isTest = "1";
            }else{
                isTest = "0";
            }

            // Sessions of 10 metres or more are charted and uploaded. Shorter ones are charted and
            // a toast is shown, but nothing is sent.
            if (distance >= 10) {
                // 数据空的情况下画一个空的默认图
                if (!rateDataJson.equals("")) {
                    // Returns the shared rateRecords list. The chart is drawn only when at least
                    // one sample was parsed.
                    List<RuntimeDataBean> rates = parseRateData(rateDataJson);
                    if (rates.size() > 0) {
						drawHeartRateChart(rates);
                    }

                } else {
                    showEmptyChart();
                }
                DecimalFormat df=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                // Rounds the distance to two kilometre decimals before converting back to metres.
                // For example, 1234 m becomes "1.23" km, so about 1230 m is sent.
                float fdistance = Float.parseFloat(df.format((float)distance/1000));

                int meters = (int)(fdistance*1000);

                // 在这里上传服务器，3 为上传运动记录的请求标识
                apiClient.createSportRecord("" + startTime, "" + endTime, "1", "" + meters, "" + avgHeartRate, "" + duration, "" + pace, "" + calories,
                        rateDataJson, calcSpeed, "" + steps, "" + rateBase, rangeJson, isTest, 3, this);

            } else {
                // 距离过短不上传，只提示用户并绘制心率图
                if (bleService != null && !bleService.isConnected()) {
                    // The disconnect message appears only when the service exists and reports it
                    // is not connected. A null service falls through to the too-short message.
                    ToastUtils.showToastResId(this, R.string.chat_message_dialog_disconnect);
                } else {
                    ToastUtils.showToastResIdWithDuration(this, R.string.diagram_distance_short, Toast.LENGTH_SHORT);
                }

                if (!rateDataJson.equals("")) {
                    List<RuntimeDataBean> rates = parseRateData(rateDataJson);
                    if (rates.size() > 0) {
						drawHeartRateChart(rates);
                    }
                } else {
					showEmptyChart();
                }
            }
        }else{
            // Shows zeroed values and a one-point chart until the tag 5 response arrives and
            // onSuccess replaces them.
            fillSummary(0, 0, 0, 0, "0", 0, 0, 0);

            showEmptyChart();

            requestDetail();
        }
    }

    private void initChart() {
        heartRateChart = (LineChart) findViewById(R.id.fragment_heart_rate);
        heartRateChart.setDrawGridBackground(false);

        heartRateChart.getDescription().setEnabled(false);

        heartRateChart.setTouchEnabled(true);

        heartRateChart.setDragEnabled(true);
        // Dragging is on while scaling and pinch zoom are off, so the user can pan a zoomed view
        // but cannot change the zoom.
        heartRateChart.setScaleEnabled(false);
        heartRateChart.setOnChartGestureListener(this);
        heartRateChart.setPinchZoom(false);

        HeartRateMarkerView mv = new HeartRateMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(heartRateChart);
        // The marker shows the highlighted value when a point is tapped; onChartGestureEnd clears
        // the highlight after any other gesture.
        heartRateChart.setMarker(mv);

        XAxis xAxis = heartRateChart.getXAxis();
        // The x axis is hidden because drawHeartRateChart uses sample positions (1, 2, 3…) as x
        // values, not the samples' Time strings.
        xAxis.setEnabled(false);
        xAxis.setAxisMinimum(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = heartRateChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // The y range is fixed at 30–230 bpm, so the chart does not rescale for each session.
        leftAxis.setAxisMaximum(230f);
        leftAxis.setAxisMinimum(30f);
        leftAxis.setTextColor(this.getResources().getColor(R.color.diagram_label));
        leftAxis.setGridColor(this.getResources().getColor(R.color.actionBarColor));
        leftAxis.setAxisLineColor(this.getResources().getColor(R.color.actionBarColor));
        leftAxis.setDrawZeroLine(false);

        heartRateChart.getAxisRight().setEnabled(false);

        // Forcing 6 evenly spaced labels over 30–230 gives a 40 bpm step: 30, 70, 110, 150, 190
        // and 230.
        leftAxis.setLabelCount(6, true);

        heartRateChart.getLegend().setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Logger.info("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Logger.info("Gesture", "END, lastGesture: " + lastPerformedGesture);

        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            heartRateChart.highlightValues(null);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Logger.info("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Logger.info("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Logger.info("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Logger.info("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Logger.info("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Logger.info("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShare:
                // The application-wide flag and result code 16 are set before finishing so the
                // training home switches tabs.
                MApplication.getInstance().showRecordsTab = true;
                setResult(16);
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.title_back_image:
                ActivityStack.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public int dpToPx(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) ((dp) * density + 0.5f);
    }

    /**
     * Returns km/h as a two-decimal string with US symbols, so the decimal separator is always a
     * dot. For example, 5000 m in 1800 s gives 5.00 km / 0.50 h = "10.00".
     */
    private String calcSpeed(int duration, int distance) {
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String calcSpeed = "0.00";

        // A zero duration leaves the default "0.00" and avoids dividing by zero.
        if (duration > 0) {
            float fdistance = Float.parseFloat(df.format((float) distance/1000));
            float fduration = Float.parseFloat(df.format((float) duration/3600));
            // Very short durations round to 0.00 hours, and this check returns "0.00" for them
            // instead of dividing by zero.
            if(fduration > 0){
                calcSpeed = df.format(fdistance / fduration);
            }
        }

        return calcSpeed;
    }

    /**
     * Appends one RuntimeDataBean per array element to rateRecords and returns that same list, not
     * a fresh one.
     */
    private List<RuntimeDataBean> parseRateData(String rateData) {
        try {
            JSONArray rateDataArray = new JSONArray(rateData);
            for (int i = 0; i < rateDataArray.length(); i++) {
                JSONObject rateDataObject = rateDataArray.getJSONObject(i);
                RuntimeDataBean runtimeDataBean = new RuntimeDataBean();
                runtimeDataBean.setTime(rateDataObject.getString("Time"));
                runtimeDataBean.setRate(rateDataObject.getString("Rate"));
                rateRecords.add(runtimeDataBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rateRecords;
    }

    /**
     * 填充训练结果信息
     */
    private void fillSummary(int distance, int avgHeartRate, int duration, int pace, String speed,
            int steps, int rateBase, int calorie) {
        // 距离、时长、配速、速度、步数、心率、卡路里
        DecimalFormat df = new DecimalFormat("0.00");
        // This format uses the device's default locale because the value is only displayed. For
        // example, 5234 m shows as "5.23".
        String distStr = df.format((float) distance/1000);
        distanceText.setText(distStr);

        TipItem durationItem = new TipItem();
        durationItem.setContent(DateUtils.formatDuration(duration));
        durationItem.setDesc(getResources().getString(R.string.home_sport_during));
        durationItem.setIcon(R.drawable.sport_during);

        TipItem paceItem = new TipItem();
        paceItem.setContent(DateUtils.formatMinutesSeconds(pace));
        paceItem.setDesc(getResources().getString(R.string.home_sport_pace));
        paceItem.setIcon(R.drawable.sport_pace);
        TipItem speedItem = new TipItem();
        speedItem.setContent(speed);
        speedItem.setDesc(getResources().getString(R.string.home_sport_speed));
        speedItem.setIcon(R.drawable.sport_speed);

        TipItem stepsItem = new TipItem();
        stepsItem.setContent(String.valueOf(steps));
        stepsItem.setDesc(getResources().getString(R.string.home_sport_steps));
        stepsItem.setIcon(R.drawable.sport_steps);
        TipItem heartRateItem = new TipItem();
        heartRateItem.setContent(String.valueOf(avgHeartRate));
        heartRateItem.setDesc(getResources().getString(R.string.home_heart_bps));
        heartRateItem.setIcon(R.drawable.heartbeat);
        TipItem calorieItem = new TipItem();
        calorieItem.setContent(String.valueOf(calorie));
        calorieItem.setDesc(getResources().getString(R.string.home_sport_calories));
        calorieItem.setIcon(R.drawable.calories);
        // Adds six items in a fixed grid order and does not clear the list first, so callers that
        // refill it must clear detailItems beforehand.
        this.detailItems.add(durationItem);
        this.detailItems.add(paceItem);
        this.detailItems.add(speedItem);
        this.detailItems.add(stepsItem);
        this.detailItems.add(heartRateItem);
        this.detailItems.add(calorieItem);
    }

    /**
     * Draws a single zero-rate point so the chart has a dataset, which a later drawHeartRateChart
     * call then updates in place.
     */
    private void showEmptyChart() {
        List<RuntimeDataBean> rates = new ArrayList<RuntimeDataBean>();
        rates.add(new RuntimeDataBean("0", "0"));
        drawHeartRateChart(rates);
    }

    /*
    请求训练详情数据，5 为训练详情的请求标识
     */
    private void requestDetail(){
        // When offline, only a toast is shown, and the placeholders from onCreate stay on screen.
        if (MApplication.getInstance().isNetworkAvailable(this)){
            apiClient.getTrainDetail(trainId,5,this);
        }else{
            ToastUtils.showToast(this,this.getResources().getString(R.string.net_connect_exception));
        }
    }

    /**
     * 绘制心率图
     */
    private void drawHeartRateChart(List<RuntimeDataBean> rates) {
        ArrayList<Entry> values = new ArrayList<>();

        // X values count up from 1 in list order, so the chart's spacing reflects the sample
        // sequence, not the Time values.
        float i = 0;
        for (RuntimeDataBean rate : rates) {
            i++;
            // Each rate string must parse as a float. Float.parseFloat throws
            // NumberFormatException otherwise, and this method does not catch it.
            float currRate = Float.parseFloat(rate.getRate());
            values.add(new Entry(i, currRate));
        }

        // If a dataset already exists, for example the placeholder, its values are replaced in
        // place so the styling set below is kept.
        if (heartRateChart.getData() != null &&
                heartRateChart.getData().getDataSetCount() > 0) {
            LineDataSet dataSet = (LineDataSet) heartRateChart.getData().getDataSetByIndex(0);
            dataSet.setValues(values);
            heartRateChart.getData().notifyDataChanged();
            heartRateChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet dataSet = new LineDataSet(values, "DataSet 1");

            dataSet.setColor(getResources().getColor(R.color.devstatus_textcolor));
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setDrawCircles(false);
            dataSet.setDrawValues(false);
            dataSet.setHighlightEnabled(true);

            // The highlight line is dashed with 10-unit dashes and 5-unit gaps.
            dataSet.enableDashedHighlightLine(10f, 5f, 0f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(dataSet); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            heartRateChart.setData(data);
        }

        // Animates the x direction over 2500 ms every time data is drawn.
        heartRateChart.animateX(2500);
        heartRateChart.invalidate();

    }

    /**
     * Parses the five zone times and turns each into a whole-number share of the current duration
     * field, so duration must be set before this call.
     */
    private void applyRangeJson(String jsonStr) {
        try {
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            JSONObject rangeJson = new JSONObject(jsonStr);

            Restore = Integer.parseInt(rangeJson.getString("Restore"));
            // The share is rounded to two decimals and then scaled by 100. For example, 100 s of
            // 1800 s gives 0.0555, which becomes "0.06" and then 6.
            restorePercent = Math.round(Float.parseFloat(df.format((float) Restore / duration)) * 100);

            Burning = Integer.parseInt(rangeJson.getString("Burning"));
            burningPercent = Math.round(Float.parseFloat(df.format((float) Burning / duration)) * 100);

            Cardiopulmonary = Integer.parseInt(rangeJson.getString("Cardiopulmonary"));
            cardiopulmonaryPercent = Math.round(Float.parseFloat(df.format((float) Cardiopulmonary / duration)) * 100);

            Endurance = Integer.parseInt(rangeJson.getString("Endurance"));
            endurancePercent = Math.round(Float.parseFloat(df.format((float) Endurance / duration)) * 100);

            Anaerobic = Integer.parseInt(rangeJson.getString("Anaerobic"));
            anaerobicPercent = Math.round(Float.parseFloat(df.format((float) Anaerobic / duration)) * 100);

            updatePercentBars(restorePercent,
                    burningPercent,
                    cardiopulmonaryPercent,
                    endurancePercent,
                    anaerobicPercent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态设置心率区间百分比柱状图的高度和宽度值
     */
    private void updatePercentBars(int bar1Value, int bar2Value, int bar3Value, int bar4Value, int bar5Value) {
        ViewGroup.LayoutParams bar1LP = restoreBar.getLayoutParams();
        bar1LP.height = dpToPx(this, 10);
        // The width grows linearly with the percentage and the height is fixed at 10 dp. For
        // example, 25% at 8 px per unit gives a 200 px bar, and 0% gives a zero-width bar.
        bar1LP.width = barUnitWidth * bar1Value;
        restoreBar.setLayoutParams(bar1LP);
        restoreText.setText("" + bar1Value + "%");

        ViewGroup.LayoutParams bar2LP = burningBar.getLayoutParams();
        bar2LP.height = dpToPx(this, 10);
        bar2LP.width = barUnitWidth * bar2Value;
        burningBar.setLayoutParams(bar2LP);
        burningText.setText("" + bar2Value + "%");

        ViewGroup.LayoutParams bar3LP = cardiopulmonaryBar.getLayoutParams();
        bar3LP.height = dpToPx(this, 10);
        bar3LP.width = barUnitWidth * bar3Value;
        cardiopulmonaryBar.setLayoutParams(bar3LP);
        cardiopulmonaryText.setText("" + bar3Value + "%");

        ViewGroup.LayoutParams bar4LP = enduranceBar.getLayoutParams();
        bar4LP.height = dpToPx(this, 10);
        bar4LP.width = barUnitWidth * bar4Value;
        enduranceBar.setLayoutParams(bar4LP);
        enduranceText.setText("" + bar4Value + "%");

        ViewGroup.LayoutParams bar5LP = anaerobicBar.getLayoutParams();
        bar5LP.height = dpToPx(this, 10);
        bar5LP.width = barUnitWidth * bar5Value;
        anaerobicBar.setLayoutParams(bar5LP);
        anaerobicText.setText("" + bar5Value + "%");
    }

    /*
    处理接口返回结果
     */
    @Override
    public void onSuccess(int code, String rlt) {
        // Tag 3 answers the upload started in onCreate, and tag 5 answers requestDetail.
        super.onSuccess(code, rlt);
        switch (code) {
            case 3: // 上传运动记录
                // Sets the application-wide flag so other screens know the record list has
                // changed.
                MApplication.getInstance().needRefreshRecords = true;
                // needsRefresh only records that the upload succeeded.
                needsRefresh = true;
                ToastUtils.showToastResId(TrainingDetailActivity.this, R.string.training_complete);
                break;
            case 5: // 训练详情
                try {
                    DecimalFormat df=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    JSONObject jsObj = new JSONObject(rlt);
                    // The value is discarded, but getString still throws JSONException if the key
                    // is missing, which aborts the whole update.
                    jsObj.getString("SportType");//运动类型
                    distance = Integer.parseInt(jsObj.getString("Distance"));//运动的距离 单位m
                    avgHeartRate = jsObj.getInt("HeartRate");//运动时平均心率
                    duration = jsObj.getInt("Length");//持续时间 单位秒
                    pace= jsObj.getInt("Pace");//配速
                    calories= jsObj.getInt("Calorie");//卡路里
                    speed= jsObj.getString("Speed");//- 运动速度 km/h
                    steps= jsObj.getInt("Steps");//步数
                    isTest = jsObj.getString("IsTest");//是否为测试有效数据
                    // Cleared first because fillSummary appends, which would otherwise leave the
                    // placeholder items from onCreate in the grid.
                    detailItems.clear();
                    float fspeed = Float.parseFloat(speed);
                    // The server's Speed string is reformatted to two decimals. Only JSONException
                    // is caught, so a non-numeric speed throws NumberFormatException out of this
                    // method.
                    fillSummary(distance, avgHeartRate,duration, pace, df.format(fspeed),steps, rateBase, calories);
                    itemAdapter.notifyDataSetChanged();

                    String rateDataTxt= jsObj.getString("Data");//心率记录
                    // The heart-rate array comes back as a string with escaping backslashes.
                    // Removing them lets JSONArray parse it.
                    rateDataTxt = rateDataTxt.replace("\\","");
                    if (!rateDataTxt.equals("")) {
                        JSONArray rateDataArray = new JSONArray(rateDataTxt);
                        for (int i = 0; i < rateDataArray.length(); i++) {
                            JSONObject rateDataObject = rateDataArray.getJSONObject(i);
                            RuntimeDataBean runtimeDataBean = new RuntimeDataBean();
                            runtimeDataBean.setTime(rateDataObject.getString("Time"));
                            runtimeDataBean.setRate(rateDataObject.getString("Rate"));
                            rateRecords.add(runtimeDataBean);
                        }
                    }

                    JSONObject rangeData = jsObj.getJSONObject("RecordRange");//心率区间
                    int restoreTime = rangeData.getInt("Restore");
                    int burningTime = rangeData.getInt("Burning");
                    int cardiopulmonaryTime = rangeData.getInt("Cardiopulmonary");
                    int enduranceTime = rangeData.getInt("Endurance");
                    int anaerobicTime = rangeData.getInt("Anaerobic");
                    // When the record has no samples, the placeholder chart from onCreate stays.
                    if (rateRecords.size() > 0) {
                        drawHeartRateChart(rateRecords);
                    }
                    // Uses the same rounding as applyRangeJson, but divides by the duration just
                    // read from the response.
                    restorePercent = Math.round(Float.parseFloat(df.format((float) restoreTime / duration)) * 100);
                    burningPercent = Math.round(Float.parseFloat(df.format((float) burningTime / duration)) * 100);
                    cardiopulmonaryPercent = Math.round(Float.parseFloat(df.format((float) cardiopulmonaryTime / duration)) * 100);
                    endurancePercent = Math.round(Float.parseFloat(df.format((float) enduranceTime / duration)) * 100);
                    anaerobicPercent = Math.round(Float.parseFloat(df.format((float) anaerobicTime / duration)) * 100);

                    updatePercentBars(restorePercent, burningPercent, cardiopulmonaryPercent, endurancePercent, anaerobicPercent);
                    // This layout is only made visible once a detail response has been fully
                    // parsed.
                    resultLayout.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
