/*
 * Hosts the four bottom tabs and, on creation, starts the app's background work: runtime
 * permissions, the Bluetooth UART service, and server requests for upgrade, advert and settings
 * data. onCreate builds the tabs first, then initData creates the settings store and updater that
 * the later callbacks use. On Android M and later PermissionCallback starts Bluetooth once
 * location is granted and checks for upgrades once storage is granted; on earlier versions both
 * run at once. Server replies come back through onSuccess, keyed by request code 2, 9 or 16, and
 * onDestroy unbinds and stops the UART service.
 */
package com.zennotec.sport.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.guide.WelcomeActivity;
import com.zennotec.sport.bean.UserBodyMsgBean;
import com.zennotec.sport.update.ApkUpdater;
import com.zennotec.sport.http.a.ResultCallback;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.sport.utils.ImageSaver;
import com.zennotec.sport.utils.LanguageHelper;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity extends TabActivity implements OnTabChangeListener, ResultCallback {

	/**
	 * Log tag, also used by MainServiceConnection.
	 */
	static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Created in initData. It stores the body profile, advert link and service phone, and is
	 * passed to the UART service when that service initializes.
	 */
	public AppSettings userDataManager;

	/**
	 * Set by MainServiceConnection when the bound service connects; cleared on disconnect and in
	 * onDestroy.
	 */
	public UartService	uartService = null;

	private ApkUpdater updateManager;

	/**
	 * Filled in initView with a second, separate view per tab. Only its size is read, as the guard
	 * in onTabChanged.
	 */
	private List<View> tabViews = new ArrayList<View>();

	public TabHost tabHost;

	/**
	 * Zero until the first back press; after that, the time of the press that opened the current
	 * two-second window.
	 */
	private long lastBackPressTime = 0;

	/**
	 * True only when bindService succeeded, so onDestroy unbinds only a connection that is
	 * actually bound.
	 */
	private boolean serviceBound = false;

	/**
	 * Request code for the system enable-Bluetooth prompt, matched in onActivityResult.
	 */
	static final int REQUEST_ENABLE_BLUETOOTH = 2;

	private BluetoothAdapter bluetoothAdapter;

	/**
	 * Registered only after the service is bound in startBluetoothService.
	 */
	private final BroadcastReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);

	public ServiceConnection serviceConnection = new MainServiceConnection(this);

	/**
	 * Year at startup, used by saveUserBody to turn a birth year into an age.
	 */
	private int currentYear;

	private void initView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.getTabWidget().setDividerDrawable(null);
		tabHost.setOnTabChangedListener(this);

		// Titles are read from string resources at runtime, so they follow the current locale.
		// They must be set before the loop, because both the tab specs and the tab views read
		// them.
		TabConfig.tabTitles[0] = getString(R.string.train);
		TabConfig.tabTitles[1] = getString(R.string.garden);
		TabConfig.tabTitles[2] = getString(R.string.mall);
		TabConfig.tabTitles[3] = getString(R.string.my);
		for (int i = 0; i < TabConfig.tabActivities.length; i++) {
			// The tab's tag is its title, and its content is the activity class at the same index
			// in TabConfig.
			TabSpec tabSpec = tabHost.newTabSpec(TabConfig.tabTitles[i]).setIndicator(createTabView(i)).setContent(createTabIntent(i));
			tabHost.addTab(tabSpec);
			// This is a new view from a second createTabView call, not the indicator added above.
			tabViews.add(createTabView(i));
		}
	}


	/**
	 * 判断是否是连续2次点击退出键
	 * 
	 * @return 如果是连续2次点击退出键返回 ture, 否则为false
	 */
	private boolean isDoubleBackPress() {
		// The first press stores its time and returns false. Example: presses at 10000 and 11500
		// ms give false, then true; had the second come at 12500 ms, it would be past 2000 ms, so
		// it returns false and becomes the new start.
		if (lastBackPressTime == 0) {
			lastBackPressTime = System.currentTimeMillis();
			return false;
		} else {
			if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
				return true;
			} else {
				lastBackPressTime = System.currentTimeMillis();
				return false;
			}
		}
	}


	/**
	 * A missing profile or an empty sex falls back to fixed defaults: age 25, gender 1, height
	 * 175, weight 70. Otherwise only the missing values take their defaults.
	 */
	private void saveUserBody(UserEntity.ProfileBean profile) {
		if (profile == null) {
			UserBodyMsgBean bodyMsg = new UserBodyMsgBean();
			bodyMsg.setAge(25);
			bodyMsg.setGender(1);
			bodyMsg.setHeight(175);
			bodyMsg.setWeight(70);
			userDataManager.putObject("body", bodyMsg);
		} else {
			if(profile.getSex() == null || profile.getSex().equals("")){
				UserBodyMsgBean bodyMsg = new UserBodyMsgBean();
				bodyMsg.setAge(25);
				bodyMsg.setGender(1);
				bodyMsg.setHeight(175);
				bodyMsg.setWeight(70);
				userDataManager.putObject("body", bodyMsg);
			} else { 
				// Sex "1" maps to gender 1 and "2" to gender 0; any other non-empty value keeps
				// gender 1.
				int gender = 1;
				if (profile.getSex().equals("1")) {
					gender = 1;
				} else if (profile.getSex().equals("2")) {
					gender = 0;
				}
				// The year is taken from the first four characters of the birthday. A birthday 30
				// years before currentYear gives an age of 30; without a birthday the age is 25.
				int age = 25;
				if (profile.getBirthday() != null && profile.getBirthday().length() >= 4) {
					// A year prefix that is not numeric throws NumberFormatException, and this
					// method does not catch it; the same holds for the height and weight parses
					// below.
					int birthYear = Integer.parseInt(profile.getBirthday().substring(0, 4));
					age = currentYear - birthYear;
				}
				// An empty height or weight keeps its default, 175 or 70. Both are truncated, not
				// rounded: "70.9" becomes 70.
				int height = 175;
				if (profile.getHeight() != null && !profile.getHeight().equals("")) {
					height = (int) Float.parseFloat(profile.getHeight());
				}
				int weight = 70;
				if (profile.getWeight() != null && !profile.getWeight().equals("")) {
					weight = (int) Float.parseFloat(profile.getWeight());
				}
				UserBodyMsgBean bodyMsg = new UserBodyMsgBean();
				bodyMsg.setAge(age);
				bodyMsg.setGender(gender);
				bodyMsg.setHeight(height);
				bodyMsg.setWeight(weight);
				userDataManager.putObject("body", bodyMsg);
			}
		}
	}


	/**
	 * The index must be 0 to 3, matching the length of TabConfig.tabActivities.
	 */
	private Intent createTabIntent(int index) {
		return new Intent(this, TabConfig.tabActivities[index]);
	}


	/**
	 * Tab 0 starts with its highlighted icon and orange text, because it is the tab TabHost shows
	 * first. The other tabs use their default icons from TabConfig.tabIcons and the default text
	 * colour.
	 */
	private View createTabView(int i) {

		LinearLayout tabWidgetView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.main_tabhost, null);

		ImageView imageView = (ImageView) tabWidgetView.findViewById(R.id.icon);
		TextView textView = (TextView) tabWidgetView.findViewById(R.id.name);

		if (i == 0) {
			imageView.setImageResource(R.drawable.public_tab_icon_on);
			textView.setTextColor(getResources().getColor(R.color.orange_text));
		} else {
			imageView.setImageResource(TabConfig.tabIcons[i]);
			textView.setTextColor(getResources().getColor(R.color.tab_text_default));
		}
		textView.setText(TabConfig.tabTitles[i]);

		return tabWidgetView;

	}


	private void initData() {

		// Assigned before any request or service binding, because the permission, network and
		// service callbacks all read it.
		userDataManager = new AppSettings(this);

		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);

		updateManager = new ApkUpdater(this, userDataManager);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		RxPermissions permissions = RxPermissions.getInstance(this);
		// From Android M, location and storage are requested at runtime, and PermissionCallback
		// acts once per granted permission. Before M these permissions are granted at install, so
		// Bluetooth and the upgrade check start directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new PermissionCallback(this));
		} else {
			startBluetoothService();
			if (MApplication.getInstance().isLoggedIn(MainActivity.this)) {
				CommonRequestManager.getInstance().checkUpgrade(2, MainActivity.this);
			}
		}

		// Advert (9) and system settings (16) are fetched for logged-in users whatever the
		// permission results. The numbers are the request codes that onSuccess switches on.
		if (MApplication.getInstance().isLoggedIn(MainActivity.this)) {
			CommonRequestManager.getInstance().getAdvertisement(9, MainActivity.this);
			CommonRequestManager.getInstance().getSystemSetting(16, MainActivity.this);
		}
	}


	/**
	 * Logged-out users get the fixed defaults (age 25, gender 1, height 175, weight 70); logged-in
	 * users have their profile converted by saveUserBody.
	 */
	private void loadUserBody() {
		if (!MApplication.getInstance().isLoggedIn(this)) {
			UserBodyMsgBean bodyMsg = new UserBodyMsgBean();
			bodyMsg.setAge(25);
			bodyMsg.setGender(1);
			bodyMsg.setHeight(175);
			bodyMsg.setWeight(70);
			userDataManager.putObject("body", bodyMsg);

		} else {
			UserEntity user = UserCenterSDK.getUserInfo();
			UserEntity.ProfileBean userProfile = user.getProfile();
			saveUserBody(userProfile);
		}
	}


	private static IntentFilter createBluetoothFilter(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}

	/**
	 * Body data is saved before binding, so it is already stored when the service initializes with
	 * userDataManager. If Bluetooth is off, the system prompt is shown instead, and
	 * onActivityResult calls this method again on RESULT_OK.
	 */
	final void startBluetoothService() {
		if (bluetoothAdapter.isEnabled()) {
			loadUserBody();
			Intent gattServiceIntent = new Intent(MainActivity.this, UartService.class);
			serviceBound = bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
			registerReceiver(bluetoothStateReceiver, createBluetoothFilter());
		} else {
			requestBluetoothEnable(REQUEST_ENABLE_BLUETOOTH);
		}
	}

	/**
	 * Highlights the tab at index with its "on" icon and orange text, and resets the other three
	 * tabs to their default icons and colour. An index outside 0 to 3 changes nothing.
	 */
	private void setStatus(int index) {
		switch (index) {
		case 0:
			View buf1 = tabHost.getTabWidget().getChildAt(0);
			ImageView im1 = (ImageView) buf1.findViewById(R.id.icon);
			TextView tv1 = (TextView) buf1.findViewById(R.id.name);
			im1.setImageResource(R.drawable.public_tab_icon_on);
			tv1.setTextColor(getResources().getColor(R.color.orange_text));
			View buf2 = tabHost.getTabWidget().getChildAt(1);
			ImageView im2 = (ImageView) buf2.findViewById(R.id.icon);
			TextView tv2 = (TextView) buf2.findViewById(R.id.name);
			im2.setImageResource(R.drawable.garden_tab_icon);
			tv2.setTextColor(getResources().getColor(R.color.tab_text_default));
			View buf3 = tabHost.getTabWidget().getChildAt(2);
			ImageView im3 = (ImageView) buf3.findViewById(R.id.icon);
			TextView tv3 = (TextView) buf3.findViewById(R.id.name);
			im3.setImageResource(R.drawable.shangcheng);
			tv3.setTextColor(getResources().getColor(R.color.tab_text_default));
			View buf4 = tabHost.getTabWidget().getChildAt(3);
			ImageView im4 = (ImageView) buf4.findViewById(R.id.icon);
			TextView tv4 = (TextView) buf4.findViewById(R.id.name);
			im4.setImageResource(R.drawable.pub_tab_icon_my);
			tv4.setTextColor(getResources().getColor(R.color.tab_text_default));
			break;
		case 1:
			View buf11 = tabHost.getTabWidget().getChildAt(0);
			ImageView im11 = (ImageView) buf11.findViewById(R.id.icon);
			TextView tv11 = (TextView) buf11.findViewById(R.id.name);
			im11.setImageResource(R.drawable.main_tab_icon);
			tv11.setTextColor(getResources().getColor(R.color.tab_text_default));
			View buf22 = tabHost.getTabWidget().getChildAt(1);
			ImageView im22 = (ImageView) buf22.findViewById(R.id.icon);
			TextView tv22 = (TextView) buf22.findViewById(R.id.name);
			im22.setImageResource(R.drawable.garden_tab_icon_on);
			tv22.setTextColor(getResources().getColor(R.color.orange_text));
			View buf33 = tabHost.getTabWidget().getChildAt(2);
			ImageView im33 = (ImageView) buf33.findViewById(R.id.icon);
			TextView tv33 = (TextView) buf33.findViewById(R.id.name);
			im33.setImageResource(R.drawable.shangcheng);
			tv33.setTextColor(getResources().getColor(R.color.tab_text_default));
			View buf44 = tabHost.getTabWidget().getChildAt(3);
			ImageView im44 = (ImageView) buf44.findViewById(R.id.icon);
			TextView tv44 = (TextView) buf44.findViewById(R.id.name);
			im44.setImageResource(R.drawable.pub_tab_icon_my);
			tv44.setTextColor(getResources().getColor(R.color.tab_text_default));
			break;
		case 2:
			View buf111 = tabHost.getTabWidget().getChildAt(0);
			ImageView im111 = (ImageView) buf111.findViewById(R.id.icon);
			TextView tv111 = (TextView) buf111.findViewById(R.id.name);
			im111.setImageResource(R.drawable.main_tab_icon);
			tv111.setTextColor(getResources().getColor(R.color.tab_text_default));
			View buf222 = tabHost.getTabWidget().getChildAt(1);
			ImageView im222 = (ImageView) buf222.findViewById(R.id.icon);
			TextView tv222 = (TextView) buf222.findViewById(R.id.name);
			im222.setImageResource(R.drawable.garden_tab_icon);
			tv222.setTextColor(getResources().getColor(R.color.tab_text_default));
			View buf333 = tabHost.getTabWidget().getChildAt(2);
			ImageView im333 = (ImageView) buf333.findViewById(R.id.icon);
			TextView tv333 = (TextView) buf333.findViewById(R.id.name);
			im333.setImageResource(R.drawable.shangcheng_on);
			tv333.setTextColor(getResources().getColor(R.color.orange_text));
			View buf444 = tabHost.getTabWidget().getChildAt(3);
			ImageView im444 = (ImageView) buf444.findViewById(R.id.icon);
			TextView tv444 = (TextView) buf444.findViewById(R.id.name);
			im444.setImageResource(R.drawable.pub_tab_icon_my);
			tv444.setTextColor(getResources().getColor(R.color.tab_text_default));
			break;
		case 3:
			View buf1111 = tabHost.getTabWidget().getChildAt(0);
			ImageView im1111 = (ImageView) buf1111.findViewById(R.id.icon);
			TextView tv1111 = (TextView) buf1111.findViewById(R.id.name);
			im1111.setImageResource(R.drawable.main_tab_icon);
			tv1111.setTextColor(getResources().getColor(R.color.tab_text_default));
			View buf2222 = tabHost.getTabWidget().getChildAt(1);
			ImageView im2222 = (ImageView) buf2222.findViewById(R.id.icon);
			TextView tv2222 = (TextView) buf2222.findViewById(R.id.name);
			im2222.setImageResource(R.drawable.garden_tab_icon);
			tv2222.setTextColor(getResources().getColor(R.color.tab_text_default));
			View buf3333 = tabHost.getTabWidget().getChildAt(2);
			ImageView im3333 = (ImageView) buf3333.findViewById(R.id.icon);
			TextView tv3333 = (TextView) buf3333.findViewById(R.id.name);
			im3333.setImageResource(R.drawable.shangcheng);
			tv3333.setTextColor(getResources().getColor(R.color.tab_text_default));
			View buf4444 = tabHost.getTabWidget().getChildAt(3);
			ImageView im4444 = (ImageView) buf4444.findViewById(R.id.icon);
			TextView tv4444 = (TextView) buf4444.findViewById(R.id.name);
			im4444.setImageResource(R.drawable.pub_tab_icon_my_on);
			tv4444.setTextColor(getResources().getColor(R.color.orange_text));
			break;
		}
	}


	/**
	 * Request codes match those sent from initData and PermissionCallback: 2 is the upgrade check,
	 * 9 the advert and 16 the system settings. A JSON parse error is printed and that reply is
	 * dropped.
	 */
	@Override
	public void onSuccess(int requestCode, String content) {
		switch (requestCode) {
		case 2:
			try {
				JSONObject jsonObject = new JSONObject(content);
				int versionId = jsonObject.getInt("VersionId");
				String isForced = jsonObject.getString("IsForced");
				String url = jsonObject.getString("Url");
				String md5 = jsonObject.getString("Md5");
				String description = jsonObject.getString("Description");
				updateManager.handleVersionInfo(versionId, isForced, url, md5, description);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case 9:
			try {
				JSONObject jsonObject = new JSONObject(content);
				// Only the first entry of init_page is used: its image is downloaded to IMG_AD.jpg
				// and its link is saved. An empty array throws JSONException at get(0), which the
				// catch below absorbs.
				if(!jsonObject.isNull("init_page")) {
					JSONArray jsonArray = jsonObject.getJSONArray("init_page");
					JSONObject firstPage = (JSONObject) jsonArray.get(0);
					String imageUrl = firstPage.getString("UriLink");
					String adLink = firstPage.getString("Link");
					ImageSaver imageSaver = new ImageSaver(MainActivity.this);
					imageSaver.downloadImage("IMG_AD.jpg", imageUrl);
					userDataManager.setAdUri(adLink);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 16:
			try {
				JSONObject setting = new JSONObject(content);
				String servicePhone = setting.getString("customer-service-call");
				userDataManager.setServicePhone(servicePhone);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}


	/**
	 * A failed request shows its message as a toast, whatever its request code.
	 */
	@Override
	public void onFailure(int requestCode, String msg) {
		ToastUtils.showToast(MainActivity.this, msg);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 33 from the login request sets all four refresh flags in MApplication, one
		// per tab screen.
		if (requestCode == BaseActivity.REQUEST_CODE_LOGIN && resultCode == 33) {
			MApplication.getInstance().refreshTraining = true;
			MApplication.getInstance().refreshBody = true;
			MApplication.getInstance().refreshMall = true;
			MApplication.getInstance().refreshMine = true;
		}
		// If the prompt is cancelled, Bluetooth stays off and the service stays unbound; nothing
		// here asks again.
		if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				Logger.error(TAG, "蓝牙已开启=====");
				startBluetoothService();
				break;
			case Activity.RESULT_CANCELED:
				Logger.error(TAG, "蓝牙未开启=====");
				break;
			default:
				break;
			}
		}
	}


	@Override
	public void onBackPressed() {
		// A single press does nothing, so the activity stays open. A second press within two
		// seconds ends the whole process rather than just finishing the activity.
		if (isDoubleBackPress()) {
			MobclickAgent.onKillProcess(this);
			ActivityStack.getInstance().finishActivity(this);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ActivityStack.getInstance().push(this);
		// Finishes every other stacked activity, so this becomes the only activity left on the
		// stack.
		ActivityStack.getInstance().finishAllExcept(MainActivity.class);

		LanguageHelper.handleLanguageChange(this, WelcomeActivity.class);
		initView();
		initData();
	}


	@Override
	protected void onDestroy() {
		// The receiver is registered only when the service was bound, so unregistering can throw;
		// the error is only logged.
		try {
			unregisterReceiver(bluetoothStateReceiver);
		} catch (Exception ex) {
            Logger.error(TAG, ex.toString());
		}
		// The connection is unbound before the service is stopped, and both references are cleared
		// so a repeated call does nothing.
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		if (uartService != null) {
			uartService.stopSelf();
			uartService = null;
		}

		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	public void onTabChanged(String tabId) {
		// The guard skips the listener call that TabHost makes while the first tab is being added,
		// before tabViews has any entry and before all four tab widgets exist.
		if (tabViews.size() > 0) {
			setStatus(tabHost.getCurrentTab());
		}
	}

	/**
	 * The result arrives in onActivityResult under requestCode; startBluetoothService passes
	 * REQUEST_ENABLE_BLUETOOTH.
	 */
	public void requestBluetoothEnable(int requestCode) {
		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableIntent, requestCode);
	}
}
