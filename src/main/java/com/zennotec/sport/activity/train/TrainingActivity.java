/*
 * Shows the training home screen inside a parent MainActivity tab: a two-page ViewPager with a
 * month summary and a heart-rate zone breakdown, the chosen training target, and the headset
 * connection icon. onCreate builds the views, then initData reads the BLE state, registers with
 * EventBus and requests month records (code 6) and user settings (code 12). The overridden
 * onSuccess handles those two codes, filling the pages, storing max-heart-rate settings in
 * appSettings and setting the target text. Tapping the headset tip asks the connected UartService
 * for device info and sets awaitingDeviceInfo. The matching BLE data event then either starts
 * OnTrainingActivity with suggestIndex and suggestMsg or shows a confirm dialog, while the target
 * screen, opened for a result under request code 100, replies with new values for those same two
 * fields.
 */
package com.zennotec.sport.activity.train;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.adapter.PageViewAdapter;
import com.zennotec.sport.event.BleDataEvent;
import com.zennotec.sport.event.ConnectionState;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.DateUtils;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.NumberUtils;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.dialog.DialogUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 训练界面
 *
 */
public class TrainingActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = TrainingActivity.class.getSimpleName();

    private String title = "";
    private LinearLayout headerLayout;
    private RelativeLayout connectLayout;
    private ImageView earphoneIcon;

    private ViewPager viewPager;
    private LayoutInflater mInflater;
    private List<View> pageViews;
    private PageViewAdapter pagerAdapter;
    private LinearLayout dotContainer;
    /**
     * Heart-rate range text such as ":103-122BPM". It is set by showTargetSuggestion or returned
     * by the target screen, and passed on to OnTrainingActivity.
     */
    private String suggestMsg = "";
    /**
     * Selected training target, handled as 0 to 5 by showTargetSuggestion and onActivityResult; 0
     * shows the train_none text.
     */
    private int suggestIndex = 0;

    private RelativeLayout targetLayout;
    private TextView targetText;

    private LinearLayout legendLayout;
    private TextView countText;
    private TextView avgTimeText;
    private TextView calorieText;
    private TextView distanceText;
    private TextView restPercent;
    private TextView cardioPercent;
    private TextView burningPercent;
    private TextView endurancePercent;
    private TextView anaerobicPercent;

    private ImageView restBar;
    private ImageView cardioBar;
    private ImageView burningBar;
    private ImageView enduranceBar;
    private ImageView anaerobicBar;

    /**
     * Whole-number percentages of valid records per heart-rate zone, computed in onSuccess; they
     * keep their previous values when a reply has no valid records.
     */
    private int restRatio = 0;
    private int burningRatio = 0;
    private int cardioRatio = 0;
    private int enduranceRatio = 0;
    private int anaerobicRatio = 0;

    /**
     * Pixels per one percent of bar width, so a bar at 100% spans roughly the screen width less
     * 70dp.
     */
    private int percentWidth;

    /**
     * Bar height in dp, converted with dpToPx each time setRangeBars runs.
     */
    private static final int LEGEND_HEIGHT = 10;

    private Dialog loadingDialog;

    private CommonRequestManager requestManager;

    /**
     * One indicator dot per page, in page order; index 0 starts focused.
     */
    List<ImageView> pageDots;

    /**
     * True between onPause and onResume; while set, BLE data events are dropped rather than
     * queued.
     */
    private boolean paused;

    /**
     * Set when device info is requested from the headset tip; the next type "80" BLE event clears
     * it and decides what follows, so such events without a pending request are ignored.
     */
    private boolean awaitingDeviceInfo = false;

    /**
     * Re-read from MApplication in updateBleState and onClick and null-checked each time before
     * use.
     */
    public UartService uartService;

    /**
     * Looks up views, inflates the summary and detail pages and wires them into the ViewPager; it
     * must run after setContentView and before initData, which uses earphoneIcon.
     */
    private void initView() {
        title = getResources().getString(R.string.home_train);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        earphoneIcon = (ImageView) findViewById(R.id.status_bar_headset);
        mInflater = getLayoutInflater();
        dotContainer = (LinearLayout) findViewById(R.id.page_dots);
        headerLayout = (LinearLayout) findViewById(R.id.header_training);
        connectLayout = (RelativeLayout) findViewById(R.id.headset_tip_layout);
        targetLayout = (RelativeLayout) findViewById(R.id.training_target_layout);
        targetText = (TextView) findViewById(R.id.training_target_tip);

        connectLayout.setOnClickListener(this);
        targetLayout.setOnClickListener(this);
        earphoneIcon.setOnClickListener(this);

        pageViews = new ArrayList<View>();
        View summaryView = mInflater.inflate(R.layout.item_view_summary, null);
        View detailView = mInflater.inflate(R.layout.item_view_detail, null);

        distanceText = (TextView) summaryView.findViewById(R.id.home_statistics_distance);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Integer division truncates: a 1080px screen at density 3 gives (1080 - 210) / 100 = 8
        // pixels per percent.
        percentWidth = (dm.widthPixels - dpToPx(this, 70)) / 100;

        restBar = (ImageView) detailView.findViewById(R.id.action_minor);
        burningBar = (ImageView) detailView.findViewById(R.id.action_fat);
        cardioBar = (ImageView) detailView.findViewById(R.id.action_aerobic);
        enduranceBar = (ImageView) detailView.findViewById(R.id.action_endurance);
        anaerobicBar = (ImageView) detailView.findViewById(R.id.action_top);

        restPercent = (TextView) detailView.findViewById(R.id.detail_minor_percent);
        burningPercent =(TextView) detailView.findViewById(R.id.detail_fat_percent);
        cardioPercent =(TextView) detailView.findViewById(R.id.detail_aerobic_percent);
        endurancePercent =(TextView) detailView.findViewById(R.id.detail_endurance_percent);
        anaerobicPercent =(TextView) detailView.findViewById(R.id.detail_top_percent);

        countText = (TextView) detailView.findViewById(R.id.count_value);
        avgTimeText = (TextView) detailView.findViewById(R.id.avg_time_value);
        calorieText = (TextView) detailView.findViewById(R.id.calorie_value);

        legendLayout = (LinearLayout) detailView.findViewById(R.id.detail_legend_layout);
        TextView allText = (TextView) detailView.findViewById(R.id.allrecords_text);
        allText.setOnClickListener(this);

        pageViews.add(summaryView);
        pageViews.add(detailView);

        // Starts every zone bar at zero width and 0% until month records arrive; this needs
        // percentWidth and the bar views found above.
        setRangeBars(0,0,0,0,0);

        // Builds one 8dp dot with 5dp margins per page, so the dot count always matches pageViews.
        pageDots = new ArrayList<ImageView>();
        for (int i = 0; i < pageViews.size(); i ++) {
            ImageView imageView = new ImageView(this);
            int width = dpToPx(this, 8);
            int height = dpToPx(this, 8);
            int margin = dpToPx(this, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.page_dot);
            dotContainer.addView(imageView);
            pageDots.add(imageView);
        }

        // Page 0 is shown first, so its dot starts focused.
        pageDots.get(0).setImageResource(R.drawable.page_focused_dot);
        pagerAdapter = new PageViewAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        loadingDialog = DialogUtils.createMessageDialog(this, getString(R.string.loading_tip));
    }

    /**
     * Registers for EventBus here; onDestroy unregisters. Passing true also asks for user
     * settings, which only this first load does; onResume refreshes with false.
     */
    private void initData() {
        updateBleState();
        EventBus.getDefault().register(this);

        requestManager =  CommonRequestManager.getInstance();
        Logger.info("CommonRequestManager", "获取一个月记录接口1111");
        requestRecords(true);

    }

    /**
     * Without network only a toast is shown, and the pages keep their current values.
     */
    private void requestRecords(boolean requestSetting) {
        boolean connected = MApplication.getInstance().isNetworkAvailable(TrainingActivity.this);
        if(connected) {

            // 6: 月记录请求
            requestManager.getMonthRecords(6, TrainingActivity.this);

            //获取用户设置（训练目标）
            if(requestSetting){
                // Code 12 identifies the settings reply in onSuccess, where training-target
                // becomes suggestIndex.
                CommonRequestManager.getInstance().getUserSetting(12, this);
            }

        } else {
            ToastUtils.showToastResId(TrainingActivity.this, R.string.net_unavailable);
        }
    }

    /**
     * Each value is a percentage and each bar's width is percentWidth times that value: with
     * percentWidth 8, a value of 25 gives a 200px bar labelled "25%".
     */
    private void setRangeBars(int minorValue, int fatValue, int aerobicValue, int enduranceValue, int anaerobicValue){
        ViewGroup.LayoutParams params = restBar.getLayoutParams();
        params.height = dpToPx(this, LEGEND_HEIGHT);
        params.width = percentWidth * minorValue;
        restBar.setLayoutParams(params);
        restPercent.setText(minorValue + "%");

        params = burningBar.getLayoutParams();
        params.height = dpToPx(this, LEGEND_HEIGHT);
        params.width = percentWidth * fatValue;
        burningBar.setLayoutParams(params);
        burningPercent.setText(fatValue + "%");

        params = cardioBar.getLayoutParams();
        params.height = dpToPx(this, LEGEND_HEIGHT);
        params.width = percentWidth * aerobicValue;
        cardioBar.setLayoutParams(params);
        cardioPercent.setText(aerobicValue + "%");

        params = enduranceBar.getLayoutParams();
        params.height = dpToPx(this, LEGEND_HEIGHT);
        params.width = percentWidth * enduranceValue;
        enduranceBar.setLayoutParams(params);
        endurancePercent.setText(enduranceValue + "%");

        params = anaerobicBar.getLayoutParams();
        params.height = dpToPx(this, LEGEND_HEIGHT);
        params.width = percentWidth * anaerobicValue;
        anaerobicBar.setLayoutParams(params);
        anaerobicPercent.setText(anaerobicValue + "%");
    }


    /**
     * Connected means the application's UartService exists and reports isConnected; otherwise,
     * including a null service, the disconnected icon is shown. Called at start and on each
     * ConnectionState event.
     */
    private void updateBleState() {
        uartService = MApplication.getInstance().uartService;
        if (uartService != null && uartService.isConnected()) {
            earphoneIcon.setBackground(getResources().getDrawable(R.drawable.headset_connected));
        } else {
            earphoneIcon.setBackground(getResources().getDrawable(R.drawable.headset_disconnected));
        }
    }


    /**
     * Builds suggestMsg from percentage bands of the max heart rate and shows the target name.
     * Index 0, or any value outside 1 to 5, leaves both rates at 0, giving ":0-0BPM".
     */
    private void showTargetSuggestion(int index) {
        String description = "";
        int startRate = 0;
        int endRate = 0;

        // These three values are written by onSuccess from the month-records reply.
        int modelType = appSettings.getMaxHeartRateType();
        int maxHeartRate = appSettings.getAutoMaxHeartRate();
        int userHeartRate = appSettings.getCustomMaxHeartRate();
        // Model type 0 uses the estimate; any other model uses getUserHeartRate().
        int max = (modelType == 0) ? maxHeartRate : userHeartRate;

        // Integer arithmetic truncates: with max 188, case 1 gives 10340/100 = 103 and 12220/100 =
        // 122.
        switch (index) {
            case 0:
                description = getResources().getString(R.string.train_none);
                break;
            case 1:
                description = getResources().getString(R.string.warmup);
                // startRate takes the lower percentage and endRate the higher, and suggestMsg
                // prints startRate first. Multiplying before dividing keeps integer precision.
                // Example: max 190 in case 2 gives 190*65/100 = 123 and 190*75/100 = 142, so
                // ":123-142BPM".
                startRate = max * 55/100;
                endRate = max * 65/100;
                break;
            case 2:
                description = getResources().getString(R.string.fat_burn_target);
                startRate = max * 65/100;
                endRate = max * 75/100;
                break;
            case 3:
                description = getResources().getString(R.string.cardio_target);
                startRate = max * 75/100;
                endRate = max * 85/100;
                break;
            case 4:
                description = getResources().getString(R.string.endurance_target);
                startRate = max * 85/100;
                endRate = max * 95/100;
                break;
            case 5:
                description = getResources().getString(R.string.anaerobic_target);
                startRate = max * 95/100;
                // Multiplying by 100/100 gives max itself, the top of the range.
                endRate = max * 100/100;
                break;
            default:
                break;
        }

        suggestMsg = ":" +  startRate + "-" + endRate + "BPM";
        targetText.setText(description);
    }

    /**
     * Replies are told apart by the request code passed when the request was made: 6 for month
     * records, 12 for user settings.
     */
    @Override
    public void onSuccess(int code, String result) {
        super.onSuccess(code, result);
        switch (code) {
            case 6: // 月记录
                try {
                    // The text "null" (not a JSON null) means no records: zeros are shown and the
                    // heart-rate settings reset to type 0, auto 188 and custom 0. Zone bars and
                    // ratio fields are left as they were.
                    if(result.equals("null")){
                        distanceText.setText("0.00");
                        countText.setText("0");
                        avgTimeText.setText("00:00");
                        calorieText.setText("0");

                        appSettings.saveMaxHeartRateType(0);
                        appSettings.saveAutoMaxHeartRate(188);
                        appSettings.saveCustomMaxHeartRate(0);
                    }else{
                        // Every field is read before anything is saved or shown, so a missing key
                        // throws JSONException here and leaves settings and views unchanged.
                        JSONObject jsonObj = new JSONObject(result);
                        int totalCount = jsonObj.getInt("Count");
                        int lastMaxHeart = jsonObj.getInt("LastMaxHeart");
                        int count = jsonObj.getInt("LengthCountValid");
                        int distance = jsonObj.getInt("DistanceCount");
                        long duration = jsonObj.getLong("LengthAvg");
                        int calorie = jsonObj.getInt("CalorieAvg");
                        JSONObject recordRangeObj = jsonObj.getJSONObject("RecordRangeCount");// 心跳区间统计
                        int totalRest = recordRangeObj.getInt("Restore");// 放松
                        int totalBurning = recordRangeObj.getInt("Burning");// 燃脂
                        int totalCardio = recordRangeObj.getInt("Cardiopulmonary");// 心肺
                        int totalEndurance = recordRangeObj.getInt("Endurance");// 耐力
                        int totalAnaerobic = recordRangeObj.getInt("Anaerobic");// 无氧
                        int heartRateModel = jsonObj.getInt("HeartRateModel");
                        int heartRateAssess = jsonObj.getInt("HeartRateAssess");

                        // These feed showTargetSuggestion and the target screen's maxhr extra;
                        // type 0 selects the auto value.
                        appSettings.saveMaxHeartRateType(heartRateModel);
                        appSettings.saveAutoMaxHeartRate(heartRateAssess);
                        appSettings.saveCustomMaxHeartRate(lastMaxHeart);

                        // Distance is divided by 1000 and shown with two decimals, so 1500 shows
                        // "1.50". This format uses the default locale and is only displayed.
                        DecimalFormat distanceFormat = new DecimalFormat("0.00");
                        distanceText.setText(distanceFormat.format(distance/1000f));
                        countText.setText(String.valueOf(totalCount));
                        avgTimeText.setText(DateUtils.formatDuration(duration));
                        // Locale.US fixes '.' as the decimal separator, so Float.parseFloat can
                        // read the formatted ratio back.
                        DecimalFormat ratioFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        calorieText.setText(String.valueOf(calorie));

                        // count is the divisor for the zone ratios; skipping zero avoids infinite
                        // or NaN ratios and keeps the previous bars.
                        if(count > 0){
                            // Each ratio is the zone total divided by count, rounded to two
                            // decimals and then scaled to a whole percentage: 1 of 3 gives 0.3333,
                            // then "0.33", then 33. Rounding each zone separately means the five
                            // need not sum to exactly 100.
                            restRatio = Math.round(Float.parseFloat(ratioFormat.format((float)totalRest / count)) * 100f);
                            burningRatio = Math.round(Float.parseFloat(ratioFormat.format((float)totalBurning / count)) * 100f);
                            cardioRatio = Math.round(Float.parseFloat(ratioFormat.format((float)totalCardio / count)) * 100f);
                            enduranceRatio = Math.round(Float.parseFloat(ratioFormat.format((float)totalEndurance / count)) * 100f);
                            anaerobicRatio = Math.round(Float.parseFloat(ratioFormat.format((float)totalAnaerobic / count)) * 100f);

                            setRangeBars(restRatio, burningRatio, cardioRatio, enduranceRatio, anaerobicRatio);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // training-target arrives as a string and is parsed to an int before the target text
            // is chosen.
            case 12: // 用户设置
                try {
                    JSONObject json = new JSONObject(result);
                    suggestIndex = Integer.valueOf(json.getString("training-target"));

                    showTargetSuggestion(suggestIndex);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The showRecordsTab check runs for every result, switching the parent MainActivity to tab 1
     * once and then clearing the flag. Only request 100 with result 101, from the target screen,
     * carries suggestIndex and suggestMsg.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (MApplication.getInstance().showRecordsTab) {
            ((MainActivity) getParent()).tabHost.setCurrentTab(1);
            MApplication.getInstance().showRecordsTab = false;
        }

        if (requestCode == 100 && resultCode == 101) {
            suggestIndex = data.getIntExtra("suggestIndex", 0);
            suggestMsg = data.getStringExtra("suggestMsg");

            // An index outside 0 to 5 keeps the previous target text, while suggestIndex and
            // suggestMsg still take the returned values.
            switch (suggestIndex) {
                case 0:
                    targetText.setText(getText(R.string.train_none));
                    break;
                case 1:
                    targetText.setText(getText(R.string.warmup));
                    break;
                case 2:
                    targetText.setText(getText(R.string.fat_burn));
                    break;
                case 3:
                    targetText.setText(getText(R.string.cardio));
                    break;
                case 4:
                    targetText.setText(getText(R.string.endurance));
                    break;
                case 5:
                    targetText.setText(getText(R.string.anaerobic));
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is handed to the parent activity, which hosts this one as a tab.
     */
    @Override
    public void onBackPressed() {
        getParent().onBackPressed();
    }

    /**
     * Runs on the main thread, so the icon can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectEvent(final ConnectionState event) {
        updateBleState();
    }

    /**
     * Events arriving while paused are discarded, not replayed on resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleReceivedDataEvent(final BleDataEvent event) {
        if (!paused) {
            handleBleIntent(event.getIntent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.status_bar_headset:
                Intent intent = new Intent(this, EarphoneGuideActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            // Starting training needs the device-info reply: the request is sent and
            // awaitingDeviceInfo set, and handleBleIntent acts on the reply.
            case R.id.headset_tip_layout:
                uartService = MApplication.getInstance().uartService;
                if (uartService != null && uartService.isConnected()) {
                    uartService.getDeviceInfo();
                    awaitingDeviceInfo = true;
                } else {
                    String unConnected  = getResources().getString(R.string.headset_unconnected);
                    ToastUtils.showToast(TrainingActivity.this, unConnected);
                }
                break;
            case R.id.training_target_layout:
                int modelType = appSettings.getMaxHeartRateType();
                int maxHeartRate=appSettings.getAutoMaxHeartRate();
                int userHeartRate = appSettings.getCustomMaxHeartRate();

                // Same max selection as showTargetSuggestion; the target screen receives it as
                // maxhr and replies to onActivityResult under request code 100.
                int max = (modelType == 0) ? maxHeartRate : userHeartRate;
                Intent intentTarget = new Intent(this, TrainingTargetActivity.class);
                intentTarget.putExtra("maxhr", max);
                startActivityForResult(intentTarget, 100);
                break;
            // Switches the hosting MainActivity to tab 1, the same tab used by onActivityResult.
            case R.id.allrecords_text:
                ((MainActivity) getParent()).tabHost.setCurrentTab(1);
                break;
        }
    }

    /**
     * initView must come before initData, since initData updates earphoneIcon and the replies it
     * triggers write into the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        initView();
        initData();
    }

    /**
     * Unregisters only if registered, matching the registration in initData.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    /**
     * needRefreshRecords is cleared before the request, so one flag set causes one refresh; false
     * skips the settings request and keeps the current target.
     */
    @Override
    protected void onResume() {
        paused = false;

        if(MApplication.getInstance().needRefreshRecords ) {
            MApplication.getInstance().needRefreshRecords  = false;
            requestRecords(false);
        }

        super.onResume();
    }

    /**
     * Adds 0.5 before truncating, rounding to the nearest pixel: 5dp at density 2.75 is 13.75 and
     * becomes 14.
     */
    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Only type "80" events are handled: data is split on '-' and its second part read as a
     * number. Outside a pending device-info request the event is ignored. Otherwise the flag is
     * cleared first, then 0 starts OnTrainingActivity with the current target, 1 or 2 shows the
     * confirm dialog, and any other value does nothing.
     */
    public void handleBleIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        String data = intent.getStringExtra("data");
        if (type.equals("80")) {
            String energyTemp[] = data.split("-");
            int energy = NumberUtils.toInt(energyTemp[1]);
            if (awaitingDeviceInfo) {
                awaitingDeviceInfo = false;
                if (energy == 0) {
                    Intent intentTrain = new Intent(
                            TrainingActivity.this,
                            OnTrainingActivity.class);
                    intentTrain.putExtra("index", suggestIndex);
                    intentTrain.putExtra("suggestMsg", suggestMsg);
                    TrainingActivity.this.startActivity(intentTrain);
                } else if (energy == 1) {
                    showConfirmDialog();
                } else if (energy == 2) {
                    showConfirmDialog();
                }
            }
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons; both
     * listeners receive this activity.
     */
    public void showConfirmDialog() {
        String batteryLow = getResources().getString(R.string.battery_low);
        String cancelTxt = getResources().getString(R.string.cancel);
        String confirmTxt = getResources().getString(R.string.confirm);
        new AlertDialog.Builder(this)
                .setMessage(batteryLow)
                .setCancelable(false)
                .setNegativeButton(cancelTxt, new CancelListener(this))
                .setPositiveButton(confirmTxt, new ExitListener(this))
                .create().show();
    }

}
