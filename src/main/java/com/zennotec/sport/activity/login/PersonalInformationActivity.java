/*
 * Shows and edits the signed-in user's profile: sex, age, height, weight, nickname and avatar. The
 * cached profile from UserCenterSDK is bound to the labels at once, and a fresh copy is requested
 * when the network is up. Wheel popups report picks to a PersonalInfoHandler, which receives a
 * PICKER_ index for the field. Avatar changes run through gallery or camera, then a crop, with
 * paths set before each launch because onActivityResult reads them back. Save sends the sex,
 * birthday, height, weight and nickname fields to the server through modifyUserInfo.
 */
package com.zennotec.sport.activity.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.mine.NickNameAcitivity;
import com.zennotec.sport.activity.mine.avatar.AvatarPopupWindow;
import com.zennotec.sport.activity.mine.avatar.CircleImg;
import com.zennotec.sport.constant.AppConstants;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.PhotoUtils;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.SingleWheelPopup;
import com.zennotec.sport.view.WeightPickerPopup;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.UserCenterService;
import com.zennotec.usercenter.sdk.network.bean.body.ModifyUserInfoBody;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

	TextView ageText;
	TextView heightText;
	TextView weightText;
	TextView sexText;
	public UartService uartService;
	private RelativeLayout nicknameLayout;
	private TextView nicknameText;
	// 选择头像对话框
	AvatarPopupWindow avatarPopup;
	/**
	 * Request codes for the avatar flow; REQUEST_NICKNAME (0x41) stays apart from these small
	 * values so onActivityResult can tell the nickname editor's result from theirs.
	 */
	private static final int REQUEST_PICK = 0;
	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_CROP = 2;
	private static final int REQUEST_NICKNAME = 0X41;

	/**
	 * Both paths are set by openGallery or openCamera before the picker starts and are read again
	 * in onActivityResult.
	 */
	private String cropPath, capturePath;

	/**
	 * Set from the crop result; uploadAvatar only uploads when this is non-null.
	 */
	Uri avatarUri;

	RxPermissions permissions;

	private RelativeLayout ageLayout, heightLayout, weightLayout, sexLayout;

	CircleImg avatarView;

	/**
	 * Passed to the popups with the data so the shared listener knows which field a pick belongs
	 * to.
	 */
	private static final int PICKER_SEX = 0;
	private static final int PICKER_AGE = 1;
	private static final int PICKER_HEIGHT = 2;
	private static final int PICKER_WEIGHT = 3;

	private ArrayList<String> ageOptions = new ArrayList<String>();
	private ArrayList<String> sexOptions = new ArrayList<String>();
	private ArrayList<String> heightOptions = new ArrayList<String>();
	private ArrayList<String> weightIntegerOptions = new ArrayList<String>();
	private ArrayList<String> weightDecimalOptions = new ArrayList<String>();

	private WeightPickerPopup optionDialog;
	private SingleWheelPopup singlePickerDialog;

	PersonalInfoHandler pickerListener;

	private AlertDialog promptDialog;
	/**
	 * Profile values in the form the server takes: sex "1" is male and "2" is female, as
	 * bindProfile maps them. Height and weight default to 175 and 70 until a profile supplies
	 * values.
	 */
	String sex = "1";
	String birthday;
	String height = "175";
	String weight = "70";
	private String nickname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persional_information);

		pickerListener = new PersonalInfoHandler(this);
		uartService = MApplication.getInstance().uartService;
		permissions = RxPermissions.getInstance(this);

		// currentYear must be set before initView, because initView ends in loadProfile, and
		// bindProfile subtracts the birth year from it.
		Calendar rightNow = Calendar.getInstance();
		currentYear = rightNow.get(Calendar.YEAR);
		// 25岁
		int needYear = currentYear - 25;
		// Without a stored birthday, the default is 25 years back, written as year-0-0; a save
		// sends that string unless a profile or picker replaces it.
		birthday = needYear + "-0-0";
		initView();
	}

	/**
	 * Builds the two-wheel popup once and reuses it. A popup still showing is dismissed first, so
	 * new data is never pushed into a visible wheel.
	 */
	private void showOptionPicker(int pickerIndex, List<String> integerPart, List<String> decimalPart, String integerSelectedPart,
	                              String decimalSelectedPart) {
		if (optionDialog == null) {
			optionDialog = new WeightPickerPopup(this, pickerListener);
		}
		if (optionDialog.isShowing()) {
			optionDialog.dismiss();
		}

		optionDialog.setData(pickerIndex, integerPart, decimalPart, integerSelectedPart, decimalSelectedPart);
		optionDialog.showPopup();
	}

	/**
	 * Same reuse rule as showOptionPicker, with one wheel; selectedValue must match an entry of
	 * options in its exact text, suffix included.
	 */
	private void showSinglePicker(int pickerIndex, List<String> options, String selectedValue) {
		if (singlePickerDialog == null) {
			singlePickerDialog = new SingleWheelPopup(this, pickerListener);
		}
		if (singlePickerDialog.isShowing()) {
			singlePickerDialog.dismiss();
		}

		singlePickerDialog.setData(pickerIndex, options, selectedValue);
		singlePickerDialog.showPopup();
	}

	/**
	 * Copies the server profile into the fields and labels. A sex other than "", "1" or "2" leaves
	 * both unchanged. A non-empty birthday must start with a four-digit year, or parsing throws; a
	 * height with a decimal part shows truncated.
	 */
	private void bindProfile(UserEntity.ProfileBean profileEntity) {
		if (profileEntity.getSex() == null || profileEntity.getSex().equals("")) {
			sex = "1";
			sexText.setText(getString(R.string.sex_male));
		} else if (profileEntity.getSex().equals("1")) {
			sex = "1";
			sexText.setText(getString(R.string.sex_male));
		} else if (profileEntity.getSex().equals("2")) {
			sex = "2";
			sexText.setText(getString(R.string.sex_female));
		}
		if (profileEntity.getBirthday() == null || profileEntity.getBirthday().equals("")) {
			// 如果生日为空，默认年龄为25岁
			ageText.setText("25");
		} else {
			birthday = profileEntity.getBirthday();
			String s = birthday.substring(0, 4);
			int year = Integer.parseInt(s);
			int age = currentYear - year;
			ageText.setText(age + "");
		}

		if (profileEntity.getNickname() == null || profileEntity.getNickname().equals("")) {
			nicknameText.setText(getResources().getString(R.string.nick_name));
		} else {
			if (profileEntity.getNickname() != null && !profileEntity.getNickname().equals("")) {
				nicknameText.setText(profileEntity.getNickname());
			}
		}

		// 默认体重70kg
		if (profileEntity.getWeight() == null || profileEntity.getWeight().equals("")) {
			weightText.setText("70kg");
		} else {
			weight = profileEntity.getWeight();
			weightText.setText(Float.parseFloat(profileEntity.getWeight()) + "kg");
		}

		if (profileEntity.getHeight() == null || profileEntity.getHeight().equals("")) {
			heightText.setText("175cm");
		} else {
			height = profileEntity.getHeight();
			heightText.setText((int) Float.parseFloat(height) + "cm");
		}

	}

	/**
	 * Builds the wheel entries once: 2 sexes, ages 0 to 120 (121 entries), weights 10 to 250 kg
	 * and heights 30 to 270 cm. Each entry carries its unit, so labels compared against them need
	 * the same suffix.
	 */
	private void initOptions() {
		sexOptions.add(getString(R.string.sex_male));
		sexOptions.add(getString(R.string.sex_female));
		for (int age = 0; age <= 120; age++) {
			ageOptions.add(age + getResources().getString(R.string.age_suffix));
		}

		for (int i = (10); i <= 250; i++) {
			weightIntegerOptions.add(i + "kg");
		}

		for (int i = 0; i < 10; i++) {
			float value = 0;
			value += i * 0.1f;
			// Rounds to one decimal so float error does not reach the text. For i = 3, 3 * 0.1f is
			// a little above 0.3, and rounding 3.0000… then dividing by 10 gives 0.3, so the entry
			// is "0.3kg".
			value = (float) Math.round(value * (float) 10) / 10;
			weightDecimalOptions.add(value + "kg");
		}

		// 30 to 270
		for (int i = (30); i <= 270; i++) {
			heightOptions.add(i + "cm");
		}
	}

	int currentYear;

	/**
	 * Binds the cached profile at once. When the network is up, fetchUserInfo also runs; its
	 * answer arrives later through ProfileAvatarSubscriber, so the labels may be refreshed a
	 * second time.
	 */
	private void loadProfile() {
		UserEntity userEntity = UserCenterSDK.getUserInfo();
		if (MApplication.getInstance().isNetworkAvailable(this)) {
			fetchUserInfo();
		}

		UserEntity.ProfileBean profileEntity = userEntity.getProfile();
		bindProfile(profileEntity);

	}

	private View.OnClickListener clickListener = new AvatarPickerClickListener(this);

	/**
	 * Expects a progress dialog to be showing already. Without an avatar it closes that dialog and
	 * asks the user to choose one; otherwise AvatarUploadSubscriber handles the server reply.
	 */
	final void uploadAvatar() {
		if (null != avatarUri) {
			UserCenterService.getInstance().uploadAvatar(
					new AvatarUploadSubscriber(this), UserCenterSDK.getUserToken(), avatarUri);
		} else {
			dismissProgressDialog();
			ToastUtils.showToastResId(this, R.string.please_set_icon);
		}
	}

	/**
	 * Stops with a toast when offline, before any dialog is shown. The nickname comes from the
	 * field, not a parameter, so it reflects the last nickname-editor result. UserInfoSubscriber
	 * handles the reply.
	 */
	private void modifyUserInfo(String sex, String birthday, String height, String weight) {
		if (!MApplication.getInstance().isNetworkAvailable(this)) {
			ToastUtils.showToast(this, getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog();

		ModifyUserInfoBody modifyBody = new ModifyUserInfoBody();
		modifyBody.setHeight(height);
		modifyBody.setSex(sex);
		modifyBody.setWeight(weight);
		modifyBody.setBirthday(birthday);
		modifyBody.setNickname(nickname);

		UserCenterService.getInstance().modifyUserInfo(
				new UserInfoSubscriber(this), UserCenterSDK.getUserToken(), modifyBody);
	}

	/**
	 * cropPath is set before launching so the REQUEST_PICK result has a target for the crop.
	 * The timestamp keeps file names unique per pick.
	 */
	final void openGallery() {
		// 裁剪图片保存路径
		cropPath = AppConstants.IMAGE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
		// 从图库选择图片
		PhotoUtils.pickImage(this, REQUEST_PICK);

	}

	/**
	 * The crop target comes from the capture path, e.g. IMG_123.jpg becomes IMG_123_CUT.jpg, so
	 * the photo and its crop sit side by side.
	 */
	final void openCamera() {
		// 拍照图片缓存路径
		capturePath = AppConstants.IMAGE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
		// 裁剪图片保存路径
		cropPath = capturePath.replace(".jpg", "_CUT.jpg");
		PhotoUtils.captureImage(this, capturePath, REQUEST_CAPTURE);
	}

	private void fetchUserInfo() {
		UserCenterService.getInstance().getUserInfo(
				new ProfileAvatarSubscriber(PersonalInformationActivity.this), UserCenterSDK.getUserToken(),
				true, false, false);
	}

	/**
	 * Takes the age and sex from appSettings: sex 1 uses 205.8 − 0.685·age, any other value 210.8
	 * − 0.685·age. The result is truncated, not rounded: age 30 with sex 1 gives 185.25, stored as
	 * 185.
	 */
	final void computeMaxHeartRate() {
		int age = appSettings.getAge();
		double maxHeartRate = 0.0;
		if (appSettings.getSex() == 1) {
			maxHeartRate = 205.8 - 0.685 * age;
		} else {
			maxHeartRate = 210.8 - 0.685 * age;
		}
		int i = Double.valueOf(maxHeartRate).intValue();
		appSettings.saveAutoMaxHeartRate(i);
	}

	private void initView() {
		LinearLayout backButton = (LinearLayout) findViewById(R.id.btnBack);
		LinearLayout saveButton = (LinearLayout) findViewById(R.id.btnSave);

		avatarView = (CircleImg) findViewById(R.id.icon_profile_image);

		ageLayout = (RelativeLayout) findViewById(R.id.layoutAge);
		heightLayout = (RelativeLayout) findViewById(R.id.layoutHeight);
		weightLayout = (RelativeLayout) findViewById(R.id.layoutWeight);
		sexLayout = (RelativeLayout) findViewById(R.id.layoutSex);

		nicknameLayout = (RelativeLayout) findViewById(R.id.layoutNickname);
		nicknameText = (TextView) findViewById(R.id.txtNickname);

		sexText = (TextView) findViewById(R.id.txtSex);
		ageText = (TextView) findViewById(R.id.txtAge);
		heightText = (TextView) findViewById(R.id.txtHeight);
		weightText = (TextView) findViewById(R.id.txtWeight);

		initOptions();

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);

		avatarView.setOnClickListener(this);
		loadProfile();
	}

	@Override
	public void showLoginDialog() {
		// Returns early so a second notice never stacks on one already showing.
		if (promptDialog != null && promptDialog.isShowing()) {
			return;
		}
		// Not cancelable, so only the confirm button, handled by LoginRedirectDialogListener,
		// closes it.
		promptDialog = new AlertDialog.Builder(this).setMessage(
				getResources().getString(R.string.you_have_logged_in))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.confirm), new LoginRedirectDialogListener(this)).create();
		promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		promptDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0x21 reloads the profile whatever the request code, before the RESULT_OK
		// handling below.
		if (resultCode == 0x21) {
			loadProfile();
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PICK:
					// 选择图库图片处理
					PhotoUtils.resolvePickedImageAndCrop(PersonalInformationActivity.this, data, cropPath, REQUEST_CROP);
					break;
				case REQUEST_CAPTURE:
					// 拍摄图片处理
					PhotoUtils.cropImage(PersonalInformationActivity.this, capturePath, cropPath, REQUEST_CROP);
					break;
				case UCrop.REQUEST_CROP:
					// The cropped image becomes the pending avatar for uploadAvatar. It is loaded
					// with the application context, and the default icon shows while loading or on
					// failure.
					avatarUri = UCrop.getOutput(data);
					Glide.with(getApplicationContext())
							.load(avatarUri)
							.centerCrop()
							.dontAnimate()
							.placeholder(R.drawable.icon_default)
							.error(R.drawable.icon_default)
							.into(avatarView);
					break;
				case REQUEST_NICKNAME:

					nickname = data.getStringExtra("nickname");
					nicknameText.setText(nickname);
					break;
				default:
					break;
			}
		} else if (resultCode == UCrop.RESULT_ERROR) {
			UCrop.getError(data);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				ActivityStack.getInstance().finishActivity(
						PersonalInformationActivity.this);
				break;

			case R.id.btnSave:
				modifyUserInfo(sex, birthday, height, weight);
				break;
			case R.id.icon_profile_image:
				avatarPopup = new AvatarPopupWindow(this, clickListener);
				View parentRl = findViewById(R.id.rlHeadView); // 获取根视图
				avatarPopup.showAtLocation(parentRl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置头像对话框位置
				break;
			case R.id.layoutAge:
				// ageText holds only the number, so the suffix is added to match the entries built
				// in initOptions.
				String age = ageText.getText().toString() + getString(R.string.age_suffix);
				showSinglePicker(PICKER_AGE, ageOptions, age);
				break;
			case R.id.layoutSex:
				showSinglePicker(PICKER_SEX, sexOptions, sexText.getText().toString());
				break;
			case R.id.layoutHeight:
				showSinglePicker(PICKER_HEIGHT, heightOptions, heightText.getText().toString());
				break;
			case R.id.layoutWeight:
				// Splits a label like "70.5kg" into wheel entries: length 6 gives ".5" from
				// characters 2 to 4, so decimalPart is "0.5kg" and integerPart is "70kg".
				// bindProfile writes "70.0kg", which splits into "70kg" and "0.0kg". The split
				// assumes one digit after the point.
				String integerPart = weightText.getText().toString();
				String decimalPart = "0.0kg";
				if (integerPart.contains(".")) {
					decimalPart = "0" + integerPart.substring(integerPart.length() - 4, integerPart.length()
							- 2) + "kg";
					integerPart = integerPart.substring(0, integerPart.length() - 4) + "kg";
				}
				showOptionPicker(PICKER_WEIGHT, weightIntegerOptions, weightDecimalOptions, integerPart, decimalPart);
				break;
			case R.id.layoutNickname:
				Intent intent = new Intent(PersonalInformationActivity.this, NickNameAcitivity.class);
				String hint = getResources().getString(R.string.nick_name);
				String name = nicknameText.getText().toString();
				// The placeholder text is not a nickname, so the editor starts empty instead of
				// showing the hint.
				if (name.equals(hint)) {
					name = "";
				}
				intent.putExtra("nickname", name);
				startActivityForResult(intent, REQUEST_NICKNAME);
				break;
			default:
				break;
		}

	}
}
