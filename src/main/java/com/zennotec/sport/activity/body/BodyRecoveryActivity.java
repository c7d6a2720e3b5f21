/*
 * Shows the user's latest recovery result and last maximum heart-rate test, and starts a new test
 * through a Bluetooth earphone. On creation it registers on EventBus and, when logged in, requests
 * the last heart-rate record (code 15). Each resume re-requests the recovery ratio (code 14), and
 * onSuccess routes both replies by request code into the views. Pressing a measure button asks the
 * connected device for its info and sets awaitingDeviceInfo. The device's "80" reply, received as
 * a BleDataEvent while the screen is not paused, then either opens the test screen or shows a
 * dialog, and a HeartRateUpdateEvent refreshes the max-rate panel from event data without a
 * request.
 */
package com.zennotec.sport.activity.body;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.sport.event.BleDataEvent;
import com.zennotec.sport.event.ConnectionState;
import com.zennotec.sport.event.HeartRateUpdateEvent;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.DateUtils;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.NumberUtils;
import com.zennotec.sport.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身体恢复耗时
 */
public class BodyRecoveryActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = BodyRecoveryActivity.class.getSimpleName();
	/**
	 * True from sending request 14 in onResume until its success or failure arrives, so repeated
	 * resumes do not stack duplicate recovery requests.
	 */
	private boolean requestPending;
	private ImageView bluetoothIcon;
	private ImageView instructionImageTop;
	private ImageView instructionImageBottom;
	private ImageView progressIcon;
	private ImageView statusIcon;
	private TextView maxHeartRateView;
	private TextView measureButtonTop;
	private TextView timeView;
	private TextView measureButtonBottom;
	private TextView statusView;
	private TextView suggestView;
	private TextView noteView;
	private TextView percentView;
	private LinearLayout emptyLayout;
	private LinearLayout detailLayout;
	private LinearLayout noteLayout;
	/**
	 * Copied from MApplication each time it is checked rather than once, so every check sees the
	 * application's current service, which may be null.
	 */
	public UartService uartService;
	/**
	 * Id of the latest test, set by the code-15 reply or by a HeartRateUpdateEvent and passed to
	 * the detail screen; it stays null if neither has arrived.
	 */
	private String testDetailId;
	/**
	 * Set in onPause and cleared in onResume; while true, every BleDataEvent is dropped.
	 */
	private boolean paused;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_body_recovery);
		initView();
		// Runs after initView because updateBluetoothIcon and the reply handlers use the views it
		// looks up.
		startDataLoad();
		
	}
	private void startDataLoad() {
		updateBluetoothIcon();
		
		// Registration lasts until onDestroy, so events keep arriving while paused; only device
		// data is filtered by the paused flag.
		EventBus.getDefault().register(this);
		
		if (MApplication.getInstance().isLoggedIn(BodyRecoveryActivity.this)) {
			// The reply comes back through onSuccess with code 15.
			CommonRequestManager.getInstance().getLastHeartRate(15, this);
		}
		
	}
	
	private void updateBluetoothIcon() {
		uartService = MApplication.getInstance().uartService;
		// A null service and a disconnected one both show the unconnected icon.
		if ((uartService != null) && uartService.isConnected()) {
			bluetoothIcon.setBackground(getResources().getDrawable(R.drawable.main_bluetooth_light_s));
		} else {
			bluetoothIcon.setBackground(getResources().getDrawable(R.drawable.main_bluetooth_light_c));
		}
	}
	
	/**
	 * 恢复率
	 * @param ratio
	 */
	private void updateRatioView(int ratio) {
		// Maps the ratio into ten-point bands, each choosing a progress image, a status level icon
		// and a color, with each band's upper bound included, so 40 and 80 already take the next
		// band's level. Example: 35 gives progress_4 with level 1 in A6E54E, 40 gives progress_5
		// with level 2 in FAC938, and 80 gives progress_10 with level 3 in FF6600. A ratio of 0 or
		// less, or over 100, sets only the text and leaves icons and colors from the previous
		// call.
		percentView.setText(ratio + "%");
		if (ratio > 0 && ratio <= 10) {
			noteLayout.setVisibility(View.VISIBLE);
			progressIcon.setImageResource(R.drawable.progress_0);
			statusIcon.setImageResource(R.drawable.recoverlevel1);
			percentView.setTextColor(getResources().getColor(R.color.color_A6E54E));
			statusView.setTextColor(getResources().getColor(R.color.color_A6E54E));
		} else if (ratio > 10 && ratio <= 20) {
			noteLayout.setVisibility(View.VISIBLE);
			progressIcon.setImageResource(R.drawable.progress_2);
			statusIcon.setImageResource(R.drawable.recoverlevel1);
			percentView.setTextColor(getResources().getColor(R.color.color_A6E54E));
			statusView.setTextColor(getResources().getColor(R.color.color_A6E54E));
		} else if (ratio > 20 && ratio <= 30) {
			noteLayout.setVisibility(View.VISIBLE);
			progressIcon.setImageResource(R.drawable.progress_3);
			statusIcon.setImageResource(R.drawable.recoverlevel1);
			percentView.setTextColor(getResources().getColor(R.color.color_A6E54E));
			statusView.setTextColor(getResources().getColor(R.color.color_A6E54E));
		} else if (ratio > 30 && ratio <= 40) {
			noteLayout.setVisibility(View.VISIBLE);
			if (ratio == 40) {
				progressIcon.setImageResource(R.drawable.progress_5);
				statusIcon.setImageResource(R.drawable.recoverlevel2);
				percentView.setTextColor(getResources().getColor(R.color.color_FAC938));
				statusView.setTextColor(getResources().getColor(R.color.color_FAC938));
			} else {
				progressIcon.setImageResource(R.drawable.progress_4);
				statusIcon.setImageResource(R.drawable.recoverlevel1);
				percentView.setTextColor(getResources().getColor(R.color.color_A6E54E));
				statusView.setTextColor(getResources().getColor(R.color.color_A6E54E));
			}
		} else if (ratio > 40 && ratio <= 50) {
			noteLayout.setVisibility(View.VISIBLE);
			progressIcon.setImageResource(R.drawable.progress_6);
			statusIcon.setImageResource(R.drawable.recoverlevel2);
			percentView.setTextColor(getResources().getColor(R.color.color_FAC938));
			statusView.setTextColor(getResources().getColor(R.color.color_FAC938));
		} else if (ratio > 50 && ratio <= 60) {
			noteLayout.setVisibility(View.VISIBLE);
			progressIcon.setImageResource(R.drawable.progress_7);
			statusIcon.setImageResource(R.drawable.recoverlevel2);
			percentView.setTextColor(getResources().getColor(R.color.color_FAC938));
			statusView.setTextColor(getResources().getColor(R.color.color_FAC938));
		} else if (ratio > 60 && ratio <= 70) {
			noteLayout.setVisibility(View.VISIBLE);
			progressIcon.setImageResource(R.drawable.progress_8);
			statusIcon.setImageResource(R.drawable.recoverlevel2);
			percentView.setTextColor(getResources().getColor(R.color.color_FAC938));
			statusView.setTextColor(getResources().getColor(R.color.color_FAC938));
		} else if (ratio > 70 && ratio <= 80) {
			noteLayout.setVisibility(View.VISIBLE);
			if (ratio == 80) {
				progressIcon.setImageResource(R.drawable.progress_10);
				statusIcon.setImageResource(R.drawable.recoverlevel3);
				percentView.setTextColor(getResources().getColor(R.color.FF6600));
				statusView.setTextColor(getResources().getColor(R.color.FF6600));
			} else {
				progressIcon.setImageResource(R.drawable.progress_9);
				statusIcon.setImageResource(R.drawable.recoverlevel2);
				percentView.setTextColor(getResources().getColor(R.color.color_FAC938));
				statusView.setTextColor(getResources().getColor(R.color.color_FAC938));
			}
		} else if (ratio > 80 && ratio <= 90) {
			progressIcon.setImageResource(R.drawable.progress_11);
			noteLayout.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.recoverlevel3);
			percentView.setTextColor(getResources().getColor(R.color.FF6600));
			statusView.setTextColor(getResources().getColor(R.color.FF6600));
		} else if (ratio > 90 && ratio <= 100) {
			// Exactly 100 hides the note row; 91 to 99 keep it shown.
			if (ratio == 100) {
				noteLayout.setVisibility(View.GONE);
			} else {
				noteLayout.setVisibility(View.VISIBLE);
			}
			statusIcon.setImageResource(R.drawable.recoverlevel3);
			progressIcon.setImageResource(R.drawable.progress_1);
			percentView.setTextColor(getResources().getColor(R.color.FF6600));
			statusView.setTextColor(getResources().getColor(R.color.FF6600));
		}
	}
	
	private void initView() {
		bluetoothIcon = (ImageView) findViewById(R.id.bluetooth_icon);
		emptyLayout = (LinearLayout) findViewById(R.id.recover_empty_layout);
		detailLayout = (LinearLayout) findViewById(R.id.recover_detail_layout);
		maxHeartRateView = (TextView) findViewById(R.id.max_hr_info);
		instructionImageTop = (ImageView) findViewById(R.id.instruction_icon_top);
		instructionImageBottom = (ImageView) findViewById(R.id.instruction_icon_bottom);
		measureButtonTop = (TextView) findViewById(R.id.measure_btn_top);
		timeView = (TextView) findViewById(R.id.hr_time);
		measureButtonBottom = (TextView) findViewById(R.id.measure_btn_bottom);
		statusView = (TextView) findViewById(R.id.status);
		noteView = (TextView) findViewById(R.id.status_note);
		suggestView = (TextView) findViewById(R.id.suggest_text);
		percentView = (TextView) findViewById(R.id.percent);
		progressIcon = (ImageView) findViewById(R.id.progress_icon);
		noteLayout = (LinearLayout) findViewById(R.id.recover_note_layout);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		instructionImageTop.setOnClickListener(this);
		instructionImageBottom.setOnClickListener(this);
		measureButtonTop.setOnClickListener(this);
		measureButtonBottom.setOnClickListener(this);
		bluetoothIcon.setOnClickListener(this);
		maxHeartRateView.setOnClickListener(this);
	}
	


	


	@Override
	public void onBackPressed() {
		// Back is forwarded to the hosting parent activity instead of finishing this one.
		getParent().onBackPressed();
		
	}
	@Override
	public void onSuccess(int requestCode, String jsonStr) {
		super.onSuccess(requestCode, jsonStr);
		switch (requestCode) {
		case 15:
			try {
				JSONObject json = new JSONObject(jsonStr);
				int maxHR = json.getInt("MaxHeartRate");
				// A MaxHeartRate of zero or less means no test is on record, so the empty
				// placeholder is shown instead of the details.
				if (maxHR > 0) {
					emptyLayout.setVisibility(View.GONE);
					detailLayout.setVisibility(View.VISIBLE);
					
					testDetailId = json.getString("Id");
					String time = DateUtils.trimSecondsFromDateTime(json.getString("StartTime"));
					maxHeartRateView.setText(String.valueOf(maxHR));
					timeView.setText(getString(R.string.cardRatioDuration)+" :  "+time);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					detailLayout.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				// A missing key stops parsing at that point; views already changed before it keep
				// their new values.
				e.printStackTrace();
			}
			break;
		case 14:
			// Cleared before parsing so that even a malformed reply lets the next onResume send a
			// new request.
			requestPending = false;
			try {
				JSONObject json = new JSONObject(jsonStr);
				int ratio = json.getInt("Ratio");
				String status = json.getString("Status");
				String note = json.getString("StatusNote");
				String suggest = json.getString("Suggest");
				// updateRatioView runs first and the note check below then overrides the note row
				// visibility it chose, so the final visibility follows only whether StatusNote is
				// empty; for example ratio 100 with a non-empty note still shows the row.
				updateRatioView(ratio);
				statusView.setText(status);
				// An empty StatusNote also hides the status icon.
				if (!note.equals("")) {
					statusIcon.setVisibility(View.VISIBLE);
					noteLayout.setVisibility(View.VISIBLE);
					noteView.setText(note);
				} else {
					statusIcon.setVisibility(View.GONE);
					noteLayout.setVisibility(View.GONE);
				}
				suggestView.setText(suggest);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		
	}
	@Override
	public void onFailure(int requestCode, String failureMessage) {
		switch (requestCode) {
		case 14:
			// Clearing the flag on failure lets the next onResume retry.
			requestPending = false;
			break;
		}
		// Only code 14 needs local handling; every code still reaches the base class.
		super.onFailure(requestCode, failureMessage);
	}
	/**
	 * 处理耳机返回的数据
	 * @param intent
	 */
	public void handleDeviceResponse(Intent intent) {
		// Only replies of type "80" are handled; their data is expected to hold at least two
		// dash-separated fields, the second being the state.
		String type = intent.getStringExtra("type");
		String data = intent.getStringExtra("data");
		if (type.equals("80")){
			String[] fields = data.split("-");
			int state = NumberUtils.toInt(fields[1]);
			Logger.error(TAG, "当前的返回的状态值222=========="+state);
			// The state is logged for every "80" reply but acted on only after a measure button
			// set awaitingDeviceInfo, so unrequested replies are ignored.
			if (!awaitingDeviceInfo){
				return;
			}
			// Cleared before acting so one request opens at most one test screen or dialog.
			awaitingDeviceInfo = false;
			// State 0 opens the test screen, states 1 and 2 both show the dialog, and any other
			// state does nothing beyond clearing the flag.
			if (state == 0){
				Intent testIntent = new Intent(BodyRecoveryActivity.this,HeartRateTestActivity.class);
				startActivity(testIntent);
			}else  if (state==1){
				showDisconnectDialog();
			}else if (state==2){
				showDisconnectDialog();
			}
		}
	}
	/**
	 * Set by either measure button after getDeviceInfo is sent; cleared by the first "80" reply
	 * handled while not paused.
	 */
	private boolean awaitingDeviceInfo =false;//是否正在等待耳机返回设备信息
	public void showDisconnectDialog(){
		// The dialog cannot be dismissed by back or an outside touch, so one of its two buttons
		// must be pressed; both listeners receive this activity.
		new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.disconnect_avalibile)).setCancelable(false)
		.setNegativeButton(getResources().getString(R.string.oknew),new RecoveryDismissListener(BodyRecoveryActivity.this))
		.setPositiveButton(getResources().getString(R.string.cancelnew), new RecoveryDisconnectListener(BodyRecoveryActivity.this))
		.create().show();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBleConnectEvent(ConnectionState event){
		// Only the icon is refreshed; a pending awaitingDeviceInfo stays set across a disconnect.
		updateBluetoothIcon();
	}
	
	/**
	 * 处理接收到的耳机数据
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBleReceivedDataEvent(BleDataEvent event) {
		// Replies arriving while paused are dropped entirely, so awaitingDeviceInfo stays set and
		// the first "80" reply after resuming is acted on.
		if (!paused) {
			handleDeviceResponse(event.getIntent());
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateHREvent(HeartRateUpdateEvent event) {
		// Fills the detail panel straight from the event's extras without a server call; a missing
		// maxHR shows 0.
		emptyLayout.setVisibility(View.GONE);
		detailLayout.setVisibility(View.VISIBLE);
		Intent intent = event.getIntent();
		testDetailId = intent.getStringExtra("testDetailId");
		String time = intent.getStringExtra("testTime");
		int maxHR = intent.getIntExtra("maxHR", 0);
		maxHeartRateView.setText(String.valueOf(maxHR));
		String newTime = DateUtils.trimSecondsFromDateTime(time);
		timeView.setText(getString(R.string.cardRatioDuration)+" :  "+newTime);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bluetooth_icon:
			Intent i = new Intent(this, EarphoneGuideActivity.class);
	    	i.putExtra("flag", 1);
	    	startActivity(i);
			break;
		case R.id.instruction_icon_top:
			Intent intent = new Intent(this, HeartRateInstructionActivity.class);
			// Source 0 makes HeartRateInstructionActivity load the heart-rate instruction layout;
			// the bottom icon passes 1 for the recovery layout.
			intent.putExtra("source", 0);
			startActivity(intent);
			break;
		case R.id.measure_btn_top:
			uartService = MApplication.getInstance().uartService;
			// Both measure buttons share this logic: with a connected service the device is
			// queried and its reply awaited, otherwise only a hint toast is shown.
			if (uartService != null && uartService.isConnected()){
				uartService.getDeviceInfo();
				awaitingDeviceInfo = true;
			}else {
				ToastUtils.showToast(this, getResources().getString(R.string.ble_connect_hint));
			}
			break;
		case R.id.max_hr_info:
			// testDetailId may still be null here if no record has loaded yet.
			if (MApplication.getInstance().isLoggedIn(BodyRecoveryActivity.this)){
				Intent detailIntent = new Intent(this, HeartRateTestDetailActivity.class);
				detailIntent.putExtra("testId", 1);
				detailIntent.putExtra("testDetailId", testDetailId);
				startActivity(detailIntent);
			}else {
				ToastUtils.showToastResId(this, R.string.need_login_hint);
			}
			break;
		case R.id.measure_btn_bottom:
			uartService = MApplication.getInstance().uartService;
			if (uartService != null && uartService.isConnected()){
				uartService.getDeviceInfo();
				awaitingDeviceInfo = true;
			}else {
				ToastUtils.showToast(this, getResources().getString(R.string.ble_connect_hint));
			}
			break;
		case R.id.instruction_icon_bottom:
			Intent instructionIntent = new Intent(this, HeartRateInstructionActivity.class);
			instructionIntent.putExtra("source", 1);
			startActivity(instructionIntent);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.info(TAG, "======onPause======");
		// Set before super so device replies delivered after this point are dropped.
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.info(TAG, "======onResume======");
		paused = false;
		// The recovery ratio is fetched again on each resume when logged in, keeping it current
		// after returning from other screens, unless an earlier request is still outstanding.
		if (MApplication.getInstance().isLoggedIn(BodyRecoveryActivity.this) && !requestPending) {
			Logger.info(TAG, "======REQUEST_CODE_GET_RCY_DATA======");
			requestPending = true;
			CommonRequestManager.getInstance().recoverHeartRate(14,this);
		}
		super.onResume();
	}
}
