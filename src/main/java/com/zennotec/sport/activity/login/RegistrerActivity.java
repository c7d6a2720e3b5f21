/*
 * Registers a new account with a phone number, SMS code and password, behind the RegisterView
 * interface that a RegisterPresenterImpl drives. Text watchers and clicks feed the presenter,
 * which calls back here for input values, the send-code countdown and the outcome. A successful
 * registration stores body data derived from the returned profile and moves on to the guide on
 * first launch, otherwise to the main screen. A country picker sets the flag and dialing code
 * placed before the number.
 */
package com.zennotec.sport.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.sport.activity.login.presenter.RegisterPresenter;
import com.zennotec.sport.activity.login.presenter.RegisterPresenterImpl;
import com.zennotec.sport.activity.login.view.BaseSDKActivity;
import com.zennotec.sport.activity.login.view.RegisterView;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.bean.UserBodyMsgBean;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.sport.utils.RapidClickGuard;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;
import com.zennotec.usercenter.sdk.tools.RegexpUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RegistrerActivity extends BaseSDKActivity implements RegisterView, View.OnClickListener {

	private static final int REQUEST_NATIONAL_FLAG = 1;

	private LinearLayout backButton;

	Button registerButton;

	private EditText codeInput;

	private EditText phoneInput;

	private EditText passwordInput;

	private ImageView passwordToggle;

	private LinearLayout bodyLayout;

	private ImageView flagView;

	private ImageView logoView;
	/**
	 * The send-code click goes to the presenter only while this is 0.
	 */
	int time = 0;
	private int flagResId;
	private String nationalName;
	/**
	 * Dialing code put before the number in getPhone; a pick in the country screen replaces it.
	 */
	private String countryCode = "+86";

	boolean hasPhone;
	boolean hasPassword;
	boolean hasCode;
	TextView sendCodeButton;

	private String lang = "zh";
	public AppSettings userDataStore;

	RegisterPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		userDataStore = new AppSettings(this);

		Calendar rightNow = Calendar.getInstance();

		currentYear = rightNow.get(Calendar.YEAR);
		presenter = new RegisterPresenterImpl(this);
	}

	private void initView() {

		backButton = (LinearLayout) findViewById(R.id.back);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		flagView = (ImageView) findViewById(R.id.ext);
		logoView = (ImageView) findViewById(R.id.big_icon);
		codeInput = (EditText) findViewById(R.id.code_input);

		passwordInput = (EditText) findViewById(R.id.pw_input);
		sendCodeButton = (TextView) findViewById(R.id.btn_get_code);
		registerButton = (Button) findViewById(R.id.btnRegister);
		passwordToggle = (ImageView) findViewById(R.id.btnActiveUrl);

		bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
		TextView compact_provision =
				(TextView) findViewById(R.id.register_tv_compact_provision);

		// Each watcher receives an index, 0 for phone, 1 for code and 2 for password, telling it
		// which input it watches.
		phoneInput.addTextChangedListener(new RegisterTextWatcher(this, 0));
		codeInput.addTextChangedListener(new RegisterTextWatcher(this, 1));
		passwordInput.addTextChangedListener(new RegisterTextWatcher(this, 2));

		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		passwordToggle.setOnClickListener(this);
		compact_provision.setOnClickListener(this);
		flagView.setOnClickListener(this);
		passwordInput.setOnEditorActionListener(new RegisterEditorActionListener(this));

		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordToggle.setImageResource(R.drawable.ic_eye_grey600_24dp);

		// Both buttons begin disabled and are turned on only once their inputs qualify.
		sendCodeButton.setEnabled(false);
		registerButton.setEnabled(false);

		sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_login_enable));
		registerButton.setBackground(getResources().getDrawable(R.drawable.shape_login_enable));

		Locale locale = Locale.getDefault();
		if (locale != null) {
			lang = locale.getLanguage();
		}

		// On a Chinese-language device the phone field takes at most 11 characters and the body
		// lies out horizontally; other languages get no length limit and a vertical layout.
		if (lang.equals("zh")) {
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(11);
			phoneInput.setFilters(filters);
			bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			bodyLayout.setOrientation(LinearLayout.VERTICAL);
		}
		logoView.setImageResource(R.drawable.ic_launcher);
		flagResId = R.drawable.national_china;
		nationalName = getResources().getString(R.string.main_nation);
		phoneInput.setHint(R.string.sing_phone);
		countryCode = "+86";
		flagView.setImageResource(flagResId);

	}

	@Override
	public String getPhoneNumber() {
		return phoneInput.getText().toString().trim();
	}

	@Override
	public void clearCode() {
		codeInput.setText("");
	}

	@Override
	public void togglePasswordVisible() {
		if (passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordToggle.setImageResource(R.drawable.ic_eye_grey600_24dp);
		} else {
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordToggle.setImageResource(R.drawable.ic_eye_open);
		}
		// 将光标移至文字末尾
		CharSequence text = passwordInput.getText();
		Selection.setSelection((Spannable) text, text.length());
	}

	@Override
	public void setButtonEnabled(boolean enabled) {

	}

	@Override
	public void resetCountdown() {

	}

	@Override
	public boolean isAgreementChecked() {
		return true;
	}

	@Override
	public void disableSendCode() {
		sendCodeButton.setEnabled(false);
	}

	private int currentYear;
	private Subscription countdown;

	@Override
	public void startCountdown() {
		// Ticks once at once and then every second; take(61) limits it to values 0 to 60, so the
		// countdown spans about a minute. The subscription is kept so onDestroy can stop it.
		countdown = Observable.interval(0L, 1L, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.map(new CountdownFunc(this))
				.take(61)
				.subscribe(new RegisterCountdownSubscriber(this));
	}

	@Override
	public void onRegisterSuccess(UserEntity user) {
		userDataStore.setThirdLogin(false);
		int birthYear = 0;
		int age = 0;
		int height = 0;
		int gender = 1;
		int weight = 0;
		UserEntity.ProfileBean profile = user.getProfile();
		if (profile.getBirthday() != null && profile.getBirthday().length() >= 4) {
			String birthday = profile.getBirthday();
			String s = birthday.substring(0, 4);
			birthYear = Integer.parseInt(s);
			age = currentYear - birthYear;
			height = TextUtils.isEmpty(profile.getHeight()) ? 175 : (int) Float.parseFloat(profile.getHeight());
			if (profile.getSex().equals("1")) {
				gender = 1;
			} else if (profile.getSex().equals("2")) {
				gender = 0;
			}
			weight = (int) Float.parseFloat(profile.getWeight());
			UserBodyMsgBean bodyMsg = new UserBodyMsgBean();
			bodyMsg.setAge(age);
			bodyMsg.setGender(gender);
			bodyMsg.setHeight(height);
			bodyMsg.setWeight(weight);
			userDataStore.putObject("body", bodyMsg);
		} else {
			UserBodyMsgBean bodyMsg = new UserBodyMsgBean();
			bodyMsg.setAge(25);
			bodyMsg.setGender(1);
			bodyMsg.setHeight(175);
			bodyMsg.setWeight(70);
			userDataStore.putObject("body", bodyMsg);
		}
		navigateAfterLogin();
	}

	private void navigateAfterLogin() {
		// The first-launch flag is cleared before the guide starts, so later registrations go
		// straight to MainActivity; in both cases this screen is finished.
		if (userDataStore.isFirstEnter()) {
			userDataStore.setFirstEnter(false);
			Intent intent = new Intent(RegistrerActivity.this, EarphoneGuideActivity.class);
			intent.putExtra("flag", 0);
			startActivity(intent);
			ActivityStack.getInstance().finishActivity(RegistrerActivity.this);
		} else {
			startActivity(new Intent(RegistrerActivity.this, MainActivity.class));
			ActivityStack.getInstance().finishActivity(RegistrerActivity.this);
		}
	}


	@Override
	public void onRegisterFailed() {
		ActivityStack.getInstance().finishActivity(RegistrerActivity.this);
	}

	@Override
	public String getCode() {
		return codeInput.getText().toString().trim();
	}

	/**
	 * Does more than read the field: it checks the network, a code of at least 6 characters and a
	 * password that RegexpUtils accepts as mixed. It shows a toast and returns null on the first
	 * failed check.
	 */
	@Override
	public String getPassword() {

		if (!MApplication.getInstance().isNetworkAvailable(this)) {
			ToastUtils.showToastResId(this, R.string.network_error);
			return null;
		}

		String password = passwordInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		if (code.length() < 6) {
			ToastUtils.showToastResId(this, R.string.register_code_error);
			return null;
		}

		if (!RegexpUtils.isMixPassword(password)) {
			ToastUtils.showToastResId(this, R.string.pw_7_12_number_letter);
			return null;
		}

		return password;
	}

	@Override
	public String getPhone() {
		// Joins the dialing code and the trimmed number with one space, e.g. "+86 " followed by
		// the digits.
		return countryCode + " " + phoneInput.getText().toString().trim();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed country pick changes the flag, name and code; a missing icon extra
		// falls back to flag_sg.
		if (requestCode == REQUEST_NATIONAL_FLAG && resultCode == RESULT_OK) {
			flagResId = data.getIntExtra("icon", R.drawable.flag_sg);
			nationalName = data.getStringExtra("national_name");
			countryCode = data.getStringExtra("code");
			flagView.setImageResource(flagResId);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Finishes through ActivityStack instead of the default back handling, so the stack's
		// bookkeeping stays in step.
		ActivityStack.getInstance().finishActivity(RegistrerActivity.this);
	}

	@Override
	public void onClick(View v) {
		// Drops clicks that RapidClickGuard counts as too quick after the last one, so a double
		// tap cannot send two requests.
		if (RapidClickGuard.isRapidClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.register_tv_compact_provision:
				Intent intent = new Intent(this, UserAgreementActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_get_code:
				if (!MApplication.getInstance().isNetworkAvailable(this)) {
					ToastUtils.showToastResId(this, R.string.network_error);
				} else {
					if (time == 0) {
						presenter.onSendCodeClick();
					}
				}

				break;
			case R.id.btnRegister:
				presenter.onRegisterClick();
				break;
			case R.id.btnActiveUrl:
				presenter.onShowPasswordClick();
				break;
			case R.id.ext:
				Intent flagIntent = new Intent(this, NationalFlagActivity.class);
				// The current country name is passed so the picker can show the present choice.
				flagIntent.putExtra("national_name", nationalName);
				startActivityForResult(flagIntent, REQUEST_NATIONAL_FLAG);
				break;
			case R.id.back:
				ActivityStack.getInstance().finishActivity(RegistrerActivity.this);
				break;
		}

	}

	@Override
	protected void onDestroy() {
		presenter.onDestroy();
		// Stops the countdown so its ticks do not reach the views after the activity is gone.
		if (countdown != null) {
			countdown.unsubscribe();
		}
		super.onDestroy();
	}
}
