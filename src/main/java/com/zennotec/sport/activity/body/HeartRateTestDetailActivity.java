/*
 * Shows the details of one heart-rate test: a line chart of heart-rate samples, a grid of six
 * summary tiles, the distance, the measured maximum heart rate, a progress bar that compares it
 * with an estimated maximum, and a maximum-heart-rate label. The "testId" extra selects the mode.
 * With 1, zeroed placeholders are drawn and the stored test is fetched with request code 18. With
 * any other value, the figures come from intent extras, and a completed, valid test is uploaded
 * with request code 17. Both responses come back through onSuccess. onCreate must run initView
 * before initData, and initData calls initChart before anything calls updateChart.
 */
package com.zennotec.sport.activity.body;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.adapter.IconTextAdapter;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.mine.MaxHeartRateActivity;
import com.zennotec.sport.bean.RuntimeDataBean;
import com.zennotec.sport.bean.TipItem;
import com.zennotec.sport.event.HeartRateUpdateEvent;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.DateUtils;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.HeartRateMarkerView;
import com.zennotec.sport.view.LineGridView;
import com.zennotec.sport.view.RectProgressView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：心率测试详情
 *
 */
public class HeartRateTestDetailActivity extends BaseActivity implements View.OnClickListener, OnChartGestureListener {

	//心率图表
	private LineChart chart;
	private TextView maxHeartRateText;
	private LineGridView gridView;
	private IconTextAdapter adapter;
	/**
	 * Backing list of the grid adapter. fillDetailItems appends six tiles to it, so it must be
	 * cleared before a refill.
	 */
	private List<TipItem> detailItems = new ArrayList<TipItem>();
	//运动数据
	private int distance;
	private int avgHeartRate;
	/**
	 * Set from intent extras in live mode or from the code 18 response. fillDetailItems reads this
	 * field, not a parameter, for the large max heart-rate text.
	 */
	private int maxHeartRate;
	private int duration;
	private int pace;
	private int steps;
	private int calories;
	private TextView distanceText;
	private RelativeLayout noDataLayout;
	private TextView statusText;
	private String dataJson;
	/**
	 * parseRuntimeData appends to this list and returns this same instance.
	 */
	private List<RuntimeDataBean> runtimeData = new ArrayList<RuntimeDataBean>();
	private String startTime;
	private String endTime;
	private boolean dataValid;
	private boolean testCompleted;
	private RectProgressView progressView;//最大心率进度条

	/**
	 * Request code for MaxHeartRateActivity; onActivityResult matches it.
	 */
	private static final int REQUEST_MAX_HEART_RATE = 65;
	private TextView maxHeartRateView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heart_rate_test_detail);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.image_back).setOnClickListener(this);
		noDataLayout = (RelativeLayout) findViewById(R.id.rl_title);
		statusText = (TextView) findViewById(R.id.tv_testStatus);
		distanceText = (TextView) findViewById(R.id.tv_distance);
		maxHeartRateText = (TextView) findViewById(R.id.heart_value);
		progressView = (RectProgressView) findViewById(R.id.progress);
		maxHeartRateView = (TextView) findViewById(R.id.tv_maxHeartRate);
		gridView = (LineGridView) findViewById(R.id.gv_tips);
		maxHeartRateView.setOnClickListener(this);
	}

	/**
	 * 初始化心率图表
	 */
	private void initChart() {
		// The chart field stays null until this runs, so updateChart and the gesture callbacks
		// depend on it.
		chart = (LineChart) findViewById(R.id.linechart);
		chart.setDrawGridBackground(false);
		chart.getDescription().setEnabled(false);
		// enable touch gestures
		chart.setTouchEnabled(true);
		// enable scaling and dragging
		chart.setDragEnabled(true);

		// Dragging is on and scaling is off, so samples past x = 15 can be reached only by
		// dragging.
		chart.setScaleEnabled(false);

		chart.setOnChartGestureListener(this);
		 chart.setPinchZoom(false);

		// The marker draws the value of the highlighted entry inside the chart bounds.
		HeartRateMarkerView mv = new HeartRateMarkerView(this, R.layout.custom_marker);
		mv.setChartView(chart); // For bounds control
		chart.setMarker(mv); // Set the marker to the chart

		XAxis xAxis = chart.getXAxis();
		xAxis.setEnabled(true);
		// With six forced labels, the X axis is labelled 0, 3, 6, 9, 12 and 15.
		xAxis.setAxisMinimum(0);
		xAxis.setAxisMaximum(15);
		xAxis.setLabelCount(6, true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
		xAxis.setGridColor(getResources().getColor(R.color.abc_hint_foreground_material_light));

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

		// The fixed range is 30 to 230 bpm, and six forced labels give steps of 40: 30, 70, 110,
		// 150, 190 and 230.
		leftAxis.setAxisMaximum(230);
		leftAxis.setAxisMinimum(30);
		leftAxis.setDrawZeroLine(false);

		leftAxis.setLabelCount(6, true);
		leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
		leftAxis.setAxisLineColor(getResources().getColor(R.color.colorWhite));
		leftAxis.setGridColor(getResources().getColor(R.color.abc_hint_foreground_material_light));
		xAxis.setDrawGridLines(false);
		chart.setDrawBorders(false);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);


		Legend legend = chart.getLegend();
		legend.setEnabled(false);
	}


	/**
	 * 解析测试数据
	 *
	 * @param response
	 */
	private List<RuntimeDataBean> parseRuntimeData(String response) {
		// Each array element must have "Time" and "Rate". On a JSONException the loop stops, and
		// the points parsed before the failing element are kept and returned.
		try {
			JSONArray array = new JSONArray(response);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				RuntimeDataBean bean = new RuntimeDataBean();
				bean.setTime(object.getString("Time"));
				bean.setRate(object.getString("Rate"));
				runtimeData.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return runtimeData;
	}

	/**
	 * 计算速度
	 */
	private String calculateSpeed(int duration, int distance) {
		// Locale.US makes format use '.' so Float.parseFloat can read it back.
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		float speed = 0;
		if (duration > 0) {
			//换算成公里
			float km = Float.parseFloat(df.format(distance / 1000f));
			//换算成小时
			float hour = Float.parseFloat(df.format(duration / 3600f));
			// A short duration such as 17 s rounds to 0.00 hours, so the result is "0.00" and
			// there is no division by zero.
			if (hour > 0) {
				speed = km / hour;
				return df.format(speed);
			} else {
				return "0.00";
			}
		} else {
			return "0.00";
		}

	}

	/**
	 * 展示最大心率
	 *
	 * @param maxHeartRate
	 * @param realHeartRate 实际心率值
	 */
	private void updateMaxHrProgress(int maxHeartRate, int realHeartRate) {
		// The band is ±10% with integer division, e.g. maxHeartRate 185 gives margin = 18, so ≤167
		// is "less", 168..202 "equal", ≥203 "more"; the three branches cover every int.
		int margin = maxHeartRate * 10 / 100;
		int minValue = maxHeartRate - margin;
		int maxValue = maxHeartRate + margin;
		if (realHeartRate <= minValue) {
			progressView.setEsMaxhrValue(maxHeartRate);
			progressView.setRealMaxhrValue(realHeartRate);
			progressView.setMaxHrDesc(getResources().getString(R.string.maxHeartTextLess));
		} else if (realHeartRate > minValue && realHeartRate < maxValue) {
			progressView.setEsMaxhrValue(maxHeartRate);
			progressView.setRealMaxhrValue(realHeartRate);
			progressView.setMaxHrDesc(getResources().getString(R.string.maxHeartTextEqual));
		} else if (realHeartRate >= maxValue) {
			progressView.setEsMaxhrValue(maxHeartRate);
			progressView.setRealMaxhrValue(realHeartRate);
			progressView.setMaxHrDesc(getResources().getString(R.string.maxHeartTextMore));
		}
		// postInvalidate queues a redraw so the view shows the three values set above.
		progressView.postInvalidate();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// If the extra is missing, the default of 1 selects the server-fetch mode.
		int testId = getIntent().getIntExtra("testId", 1);
		// The adapter is bound to detailItems before the list is filled.
		adapter = new IconTextAdapter(this, detailItems);
		gridView.setAdapter(adapter);
		initChart();
		if (testId == 1) {
			//心率
			fillDetailItems(0, 0, 0, 0, "0", 0, 0);
			// Gives the chart a data set now, so a later updateChart reuses data set 0 and its
			// styling.
			showEmptyChart();
			String testDetailId = getIntent().getStringExtra("testDetailId");
			requestTestDetail(testDetailId);
		} else {
			//实时检测页面
			avgHeartRate = getIntent().getIntExtra("avgHeartRate", 0);
			maxHeartRate = getIntent().getIntExtra("maxHeartRate", 0);
			distance = getIntent().getIntExtra("distance", 0);
			duration = getIntent().getIntExtra("duration", 0);
			steps = getIntent().getIntExtra("steps", 0);
			pace = getIntent().getIntExtra("pace", 0);
			calories = getIntent().getIntExtra("calories", 0);
			dataJson = getIntent().getStringExtra("data");
			startTime = getIntent().getStringExtra("startTime");
			endTime = getIntent().getStringExtra("endTime");
			dataValid = getIntent().getBooleanExtra("dataIsValid", false);
			testCompleted = getIntent().getBooleanExtra("isTestCompleted", false);

			//心率
			fillDetailItems(distance, avgHeartRate, duration, pace, calculateSpeed(duration, distance), steps, calories);

			//图表
			if (!dataJson.equals("")) {
				// If parsing yields no points, updateChart is not called and the chart keeps no
				// data.
				List<RuntimeDataBean> pointData = parseRuntimeData(dataJson);
				if (pointData.size() > 0) {
					updateChart(pointData);
				}
			} else {
				showEmptyChart();
			}

			// The measured maximum is compared with the automatic estimate stored in settings.
			int maxHR = appSettings.getAutoMaxHeartRate();
			updateMaxHrProgress(maxHR, maxHeartRate);
			int heartRateModel = appSettings.getMaxHeartRateType();
			// Model 0 shows the automatic estimate. Other models show the measured maximum only
			// for a completed, valid test, and otherwise the custom maximum from settings.
			if (heartRateModel == 0) {
				updateHeartRateText(heartRateModel, maxHR);
			} else {
				if (testCompleted) {
					if (dataValid) {
						updateHeartRateText(heartRateModel, maxHeartRate);
					} else {
						updateHeartRateText(heartRateModel, appSettings.getCustomMaxHeartRate());
					}
				} else {
					updateHeartRateText(heartRateModel, appSettings.getCustomMaxHeartRate());
				}

			}

			if (testCompleted) {
				if (dataValid) {
					// Distance is rounded to 10 m before upload. For example, 1234 m becomes 1.23
					// km, then 1230.
					DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
					float km = Float.parseFloat(df.format(distance / 1000f));
					int distanceM = (int) (km * 1000);

					// The response to request code 17 is handled in onSuccess.
					uploadTestData(String.valueOf(maxHeartRate), String.valueOf(avgHeartRate), String.valueOf(distanceM), String.valueOf(duration), String.valueOf(pace), String.valueOf(calories), String.valueOf(steps), calculateSpeed(duration, distance), startTime, endTime, dataJson);
				} else {
					// An invalid or unfinished test shows a status banner and uploads nothing.
					noDataLayout.setVisibility(View.VISIBLE);
					statusText.setText(getString(R.string.heart_dataNoValid));
				}
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				statusText.setText(getString(R.string.heart_testNoFinish));
			}
		}
	}

	/**
	 * 填充详情数据模型
	 *
	 * @param distance
	 * @param avgHeartRate
	 * @param duration
	 * @param pace
	 * @param speed
	 * @param steps
	 */
	private void fillDetailItems(int distance, int avgHeartRate, int duration, int pace, String speed, int steps, int calorie) {
		maxHeartRateText.setText(String.valueOf(maxHeartRate));

		// This formatter uses the default locale, so the decimal separator may differ from the "."
		// produced by calculateSpeed.
		DecimalFormat df = new DecimalFormat("0.00");
		distanceText.setText(df.format(distance / 1000f));

		TipItem timeItem = new TipItem();
		timeItem.setContent(DateUtils.formatDuration(duration));
		timeItem.setDesc(getResources().getString(R.string.spt_time));
		timeItem.setIcon(R.drawable.ic_spt_second);

		TipItem paceItem = new TipItem();
		paceItem.setContent(DateUtils.formatMinutesSeconds(pace));
		paceItem.setDesc(getResources().getString(R.string.spt_timePer));
		paceItem.setIcon(R.drawable.ic_spt_timepre);

		TipItem speedItem = new TipItem();
		speedItem.setContent(speed);
		speedItem.setDesc(getResources().getString(R.string.spt_speed));
		speedItem.setIcon(R.drawable.ic_spt_speed);

		TipItem stepsItem = new TipItem();
		stepsItem.setContent(String.valueOf(steps));
		stepsItem.setDesc(getResources().getString(R.string.spt_steps));
		stepsItem.setIcon(R.drawable.ic_spt_steps);

		TipItem heartRateItem = new TipItem();
		heartRateItem.setContent(String.valueOf(avgHeartRate));
		heartRateItem.setDesc(getResources().getString(R.string.spt_heart));
		heartRateItem.setIcon(R.drawable.ic_home_heart);

		TipItem calorieItem = new TipItem();
		calorieItem.setContent(String.valueOf(calorie));
		calorieItem.setDesc(getResources().getString(R.string.spt_calorie));
		calorieItem.setIcon(R.drawable.ic_home_fire);

		// The order of these adds sets the tile order in the grid. The list is appended to, not
		// replaced.
		detailItems.add(timeItem);
		detailItems.add(paceItem);
		detailItems.add(speedItem);
		detailItems.add(stepsItem);
		detailItems.add(heartRateItem);
		detailItems.add(calorieItem);
	}

	/**
	 * 图表展示为空时候的属性
	 */
	private void showEmptyChart() {
		// A single point at x 0 with rate 0, which lies below the Y-axis minimum of 30.
		List<RuntimeDataBean> dataBeanList = new ArrayList<RuntimeDataBean>();
		dataBeanList.add(new RuntimeDataBean("0", "0"));
		updateChart(dataBeanList);
	}

	/**
	 * 请求测试详细
	 *
	 * @param testDetailId
	 */
	private void requestTestDetail(String testDetailId) {
		// Code 18 tells onSuccess which response this is, and this activity receives the callback.
		CommonRequestManager.getInstance().getHeartRateDetail(testDetailId, 18, this);
	}

	/**
	 * 更新图表
	 *
	 * @param dataBeanList
	 */
	private void updateChart(List<RuntimeDataBean> dataBeanList) {
		ArrayList<Entry> values = new ArrayList<Entry>();
		// x starts at -0.25 so the first sample lands at 0. Sample n sits at n/4, so samples 0 to
		// 60 fall inside the initial 0 to 15 axis.
		float val = -0.25f;
		Iterator<RuntimeDataBean> it = dataBeanList.iterator();
		while (it.hasNext()) {
			RuntimeDataBean bean = it.next();
			val = val + 0.25f;
			// A Rate that is not numeric throws NumberFormatException here, which is not caught.
			float rate = Float.parseFloat(bean.getRate());
			values.add(new Entry(val, rate));
		}
		LineDataSet dataSet;

		// If a data set exists, only its values are replaced. Both notify calls are needed so the
		// data and the chart recompute their bounds before redrawing.
		if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
			dataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
			dataSet.setValues(values);
			chart.getData().notifyDataChanged();
			chart.notifyDataSetChanged();
		} else {
			// create a dataset and give it a type
			dataSet = new LineDataSet(values, "DataSet 1");

			dataSet.setColor(getResources().getColor(R.color.line_color));
			dataSet.setDrawCircles(false);
			dataSet.setDrawValues(false);
//设置Entry 被选中后，显示相关效果
			dataSet.setHighlightEnabled(true);
			// The dashed highlight line uses 10 px dashes, 5 px gaps and a phase of 0.
			dataSet.enableDashedHighlightLine(10f, 5f, 0f);
			ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
			dataSets.add(dataSet); // add the datasets
			// create a data object with the datasets
			LineData data = new LineData(dataSets);
			// set data
			chart.setData(data);
		}
		// The 2.5 s left-to-right animation replays on every update, including the placeholder
		// chart.
		chart.animateX(2500);
		chart.invalidate();
	}

	/**
	 * 最大心率分区值
	 *
	 * @param type
	 * @param maxHr
	 */
	private void updateHeartRateText(int type, int maxHr) {
		// Model 0 appends the maxHr string. Any other model appends the hr_unit string.
		if (type == 0) {
			String maxHrText = maxHr + getResources().getString(R.string.maxHr);
			maxHeartRateView.setText(maxHrText);
		} else {
			String esMaxhr = maxHr + getResources().getString(R.string.hr_unit);
			maxHeartRateView.setText(esMaxhr);
		}
	}


	/**
	 * 上传实时测试数据
	 */
	private void uploadTestData(String maxHr, String avgHr, String distance, String duration, String pace,
								String calorie, String steps, String speed, String startTime, String endTime, String data) {
		// When offline, only a toast is shown and the upload is not retried.
		if (MApplication.getInstance().isNetworkAvailable(this)) {
			CommonRequestManager.getInstance().uploadTrainData(maxHr, avgHr, distance,
					duration, pace, calorie, steps, speed, startTime, endTime,
					data, 17, this);
		} else {
			ToastUtils.showToastResId(this, R.string.network_not_available);
		}
	}

	@Override
	public void onSuccess(int requestCode, String response) {
		super.onSuccess(requestCode, response);
		JSONObject object;
		switch (requestCode) {
		case 17:
			try {
				// Code 17: the server returns the test's MaxHeartRate, StartTime and Id. The
				// maximum is saved as the custom value, then posted on EventBus for other screens.
				// If a later key is missing, the value has already been saved.
				object = new JSONObject(response);
				appSettings.saveCustomMaxHeartRate(object.getInt("MaxHeartRate"));

				Intent intent = new Intent();
				intent.putExtra("maxHR", object.getInt("MaxHeartRate"));
				intent.putExtra("testTime", object.getString("StartTime"));
				intent.putExtra("testDetailId", object.getString("Id"));
				EventBus.getDefault().post(new HeartRateUpdateEvent(intent));
				ToastUtils.showToastResId(this, R.string.body_updataTestSuccess);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 18:
			try {
				// A literal "null" body returns early, so the zeroed placeholders stay on screen.
				if(response.equals("null")){
					return;
				}
				object = new JSONObject(response);
				int calorie = object.getInt("Calorie");
				int distance = object.getInt("Distance");
				int avgHR = object.getInt("HeartRate");
				int length = object.getInt("Length");
				int model = object.getInt("HeartRateModel");
				maxHeartRate = object.getInt("MaxHeartRate");
				int maxHrAssess = object.getInt("HeartRateAssess");
				int pace = object.getInt("Pace");
				int speed = object.getInt("Speed");
				int steps = object.getInt("Steps");
				// "Data" holds the sample array as a string with escaped quotes. Removing every
				// backslash leaves an array that parseRuntimeData can read.
				String detailData = object.getString("Data").replace("\\", "");
				//fill info
				detailItems.clear();
				fillDetailItems(distance, avgHR, length, pace, String.valueOf(speed), steps, calorie);
				adapter.notifyDataSetChanged();

				List<RuntimeDataBean> pointData = parseRuntimeData(detailData);
				if (pointData.size() > 0) {
					updateChart(pointData);
				}

				// In this mode the estimate comes from the server's HeartRateAssess rather than
				// from settings.
				updateMaxHrProgress(maxHrAssess, maxHeartRate);
				if (model == 0) {
					updateHeartRateText(model, maxHrAssess);
				} else {
					updateHeartRateText(model, maxHeartRate);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_MAX_HEART_RATE:
				if (resultCode == RESULT_OK) {
					// The result carries "type" as an int and "maxhr" as a string. parseInt throws
					// if "maxhr" is not numeric.
					updateHeartRateText(data.getIntExtra("type", 0), Integer.parseInt(data.getStringExtra("maxhr")));
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			ActivityStack.getInstance().finishActivity(this);
			break;
		case R.id.tv_maxHeartRate://设置最大心率
			Intent intent = new Intent(this, MaxHeartRateActivity.class);
			// pagesrc 1 is passed through to MaxHeartRateActivity.
			intent.putExtra("pagesrc", 1);
			startActivityForResult(intent, REQUEST_MAX_HEART_RATE);
			break;
		default:
			break;
		}
	}

    // 触摸事件监听
	@Override
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
		Logger.info("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
	}

	@Override
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
		Logger.info("Gesture", "END, lastGesture: " + lastPerformedGesture);
		// Any gesture other than a single tap clears the highlight, so the marker stays visible
		// only after a tap.
		if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
			chart.highlightValues(null);
		}
	}

	@Override
	public void onChartLongPressed(MotionEvent me) {
		// This and the remaining gesture callbacks only log and do not change the chart.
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


}
