/*
 * Hosts a two-page pager holding a heart-rate test fragment and a result fragment, with tab labels
 * above it and a Bluetooth status icon. After building the pages in onCreate it checks location
 * permission and fetches weather data on a background thread. The code-1 reply's air quality index
 * and sport brief are passed to both fragments. EventBus connection events update the icon and
 * pass a disconnect to the test fragment once per connection. The result tab is refused while a
 * test is running, and selecting that page loads the stored average heart rate into the result
 * fragment.
 */
package com.zennotec.sport.activity.body;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseFragmentActivity;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.sport.adapter.MainFragmentAdapter;
import com.zennotec.sport.event.ConnectionState;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.http.callback.ResultCallback;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.SideViewPager;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HeartRateFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,ResultCallback {
	private static final String TAG = HeartRateFragmentActivity.class.getSimpleName();
	public SideViewPager viewPager;
	private ImageView bluetoothIcon;
	private TextView firstTab;
	private TextView secondTab;
	/**
	 * Last average read from settings when the result page was selected.
	 */
	public int averageHeartRate = 0;
	HeartRateFragment testFragment;
	HeartRateResultFragment resultFragment;
	public AppSettings settings;
	public UartService uartService;
	CommonRequestManager httpClient;

	/**
	 * Lets a disconnect reach testFragment only once until the next connect.
	 */
	private boolean needsRefresh = true;
	/**
	 * Runs WeatherRequestTask on a new background thread. It is called once location access is
	 * settled, and again from onResume when needsReconnect is set.
	 */
	final void fetchWeatherData() {
		new Thread(new WeatherRequestTask(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tabhost);
		// Registered in onCreate and unregistered in onDestroy, so connection events are received
		// for the activity's whole life, paused or not.
		EventBus.getDefault().register(this);
		settings = new AppSettings(HeartRateFragmentActivity.this);
		initView();
		updateBluetoothIcon();
		httpClient = CommonRequestManager.getInstance();
		// Runs after initView because a weather reply calls into the fragments it creates.
		requestLocationPermission(RxPermissions.getInstance(this));

	}
	private void requestLocationPermission(RxPermissions rxPermissions) {
		// Below Android 6.0 permissions are granted at install, so the fetch starts without
		// asking.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.ACCESS_COARSE_LOCATION);
			int hasFineLocationPermission = ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.ACCESS_FINE_LOCATION);
			// Both location permissions must already be granted to fetch immediately; otherwise
			// both are requested together and the outcome goes to BooleanResultAction.
			if (hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED
					&& hasFineLocationPermission == PackageManager.PERMISSION_GRANTED) {
				fetchWeatherData();
			} else {
				rxPermissions
				.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
				.subscribe(new BooleanResultAction(this));
			}
		} else {
			fetchWeatherData();
		}
	}
	private void updateTabColors(int position) {
		// Positions other than 0 and 1 leave the colors unchanged.
		if (position == 0) {
			firstTab.setTextColor(getResources().getColor(R.color.color_00DCFF));
			secondTab.setTextColor(getResources().getColor(R.color.color_CECECE));
		} else if (position == 1) {
			firstTab.setTextColor(getResources().getColor(R.color.color_CECECE));
			secondTab.setTextColor(getResources().getColor(R.color.color_00DCFF));
		}
	}
	private void updateBluetoothIcon() {
		uartService = MApplication.getInstance().uartService;
		if ((uartService != null) && uartService.isConnected()) {
			bluetoothIcon.setBackground(getResources().getDrawable(R.drawable.main_bluetooth_light_s));
		} else {
			bluetoothIcon.setBackground(getResources().getDrawable(R.drawable.main_bluetooth_light_c));
		}
	}
	private void initView() {

		bluetoothIcon = (ImageView) findViewById(R.id.bluetooth_icon);
		firstTab = (TextView) findViewById(R.id.first_tab);
		secondTab = (TextView) findViewById(R.id.second_tab);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		bluetoothIcon.setOnClickListener(this);
		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
		testFragment = new HeartRateFragment();
		resultFragment = new HeartRateResultFragment();
		fragmentsList.add(testFragment);
		fragmentsList.add(resultFragment);
		viewPager = (SideViewPager) findViewById(R.id.viewpager2);
		MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentsList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		setViewPager(viewPager);
		updateTabColors(0);
	}

	@Override
	public void onSuccess(int requestCode, String jsonStr) {
		switch (requestCode) {
		case 1:
			try {
				JSONObject json = new JSONObject(jsonStr);
				// Every lookup below throws JSONException if its key is missing; the details, text
				// and wind_scale values are read and discarded, yet their absence still stops both
				// fragments from being updated.
				JSONObject air = json.getJSONObject("air");
				String aqi = air.getString("aqi");
				JSONObject life = json.getJSONObject("life");
				JSONObject sport = life.getJSONObject("sport");
				String brief = sport.getString("brief");
				sport.getString("details");
				JSONObject weather = json.getJSONObject("weather");
				weather.getString("text");
				weather.getString("wind_scale");
				testFragment.onResult(aqi,brief);
				resultFragment.onResult(aqi,brief);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		}
	}
	@Override
	public void onFailure(int code, String data) {
		// Any failed request shows its message as a toast, whatever the code.
		ToastUtils.showToast(this, data);
	}
	@Override
	public void onBackPressed() {
		if (getParent() == null) {
			// started on its own, not as a tab of an activity group
			super.onBackPressed();
			return;
		}
		getParent().onBackPressed();//分发返回事件
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		// enabled stays true from the start of a drag until a page is selected.
		if (ViewPager.SCROLL_STATE_DRAGGING == state) {
			enabled = true;
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	@Override
	public void onPageSelected(int position) {
		enabled = false;
		updateTabColors(position);
		if (position == 1) {
			// The average is re-read on every visit to the result page, so it reflects the latest
			// stored value.
			averageHeartRate = settings.getAvgHeartRate();
			resultFragment.updateHeartRate(averageHeartRate);
		}
	}
	/**
	 * 耳机连接状态变化
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBleConnectEvent(ConnectionState event){
		if (!event.connected){
			if (needsRefresh){
				// If the test fragment is not attached yet, needsRefresh stays true and the next
				// disconnect tries again.
				if (testFragment.isAdded()){
					testFragment.onCode(0);
					needsRefresh = false;
				}
			}
		}else {
			needsRefresh = true;
		}
		updateBluetoothIcon();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bluetooth_icon:
			Intent i = new Intent(HeartRateFragmentActivity.this, EarphoneGuideActivity.class);
			i.putExtra("flag", 1);
			startActivity(i);
			break;
		case R.id.first_tab:
			updateTabColors(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.second_tab:
			// While a test runs, the tab switch is refused with a toast and the page stays where
			// it is.
			if (MApplication.getInstance().heartRateTesting){
				ToastUtils.showToast(this,  getResources().getString(R.string.still_testing));
	    	}else {
	    		updateTabColors(1);
	    		viewPager.setCurrentItem(1);
	    	}
			break;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before fetching, so each time it is set causes one extra weather
		// fetch.
		if (MApplication.getInstance().needsReconnect) {
			MApplication.getInstance().needsReconnect = false;
			fetchWeatherData();
		}
		// Pairs with the call in onPause to mark the analytics session for this screen.
		MobclickAgent.onResume(this);		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
	/**
	 * Not calling super leaves outState without the base class's saved state, so after re-creation
	 * onCreate builds new fragments instead of restoring earlier ones.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//NO CALLS TO SUPER
	}
}
