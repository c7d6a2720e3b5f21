/*
 * Drives the login screen. onCreate pushes the activity onto ActivityStack, asks it to finish
 * every screen except LoginActivity ones, logs the SDK user out, then runs initView before
 * initData, because initData works on the views initView looks up. onClick hands account login,
 * password visibility, registration and password reset to the presenter, which is built with this
 * activity as its ResetPasswordView, so getPhone, getPassword, showLoading and the other view
 * methods here are what it works through. Third-party sign-in runs in the ThirdLoginActivity
 * parent, and its cancel, error and success hooks dismiss the loading dialog shown before each
 * attempt; success then goes through navigateAfterLogin.
 */
package com.zennotec.sport.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.sport.activity.guide.WelcomeActivity;
import com.zennotec.sport.activity.login.presenter.PhoneLoginPresenter;
import com.zennotec.sport.activity.login.presenter.PhoneLoginPresenterImpl;
import com.zennotec.sport.activity.login.view.ResetPasswordView;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.sport.utils.LanguageHelper;
import com.zennotec.sport.utils.RapidClickGuard;
import com.zennotec.sport.utils.StringUtils;
import com.zennotec.sport.utils.SystemUtil;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.dialog.DialogUtils;
import com.zennotec.usercenter.sdk.ThirdLoginActivity;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

import java.util.Calendar;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Login screen for phone or email accounts and for third-party sign-in through ThirdLoginActivity.
 * It is also the ResetPasswordView for the presenter.
 */
public class LoginActivity
		extends
		ThirdLoginActivity
		implements
		View.OnClickListener,
		ResetPasswordView {

	/**
	 * Request code shared by the startActivityForResult call for the country picker and the check
	 * in onActivityResult.
	 */
	private static final int REQUEST_NATIONAL_FLAG = 1;

	// 语言
	private String lang = "zh";
	// 国家编号
	private String countryCode = "+86";
	// Intent flags for the carrier of an intercepted start
	int[] carrierFlags;
	// 国旗图标
	private ImageView countryFlagIcon;
	// 手机图标的切换
	private ImageView phoneIcon;
	// 国旗的编号
	private int flagIconRes;
	// 国家名称
	private String nationalName;
	// 手机登录的布局
	private LinearLayout phoneLayout;
	// 邮箱的布局
	private LinearLayout emailLayout;
	// 登录按钮
	Button loginButton;


	boolean hasAccount;
	boolean hasPassword;

	// 删除按钮
	ImageView clearButton;
	EditText accountEdit;
	EditText passwordEdit;
	private ImageView passwordToggleIcon;

	/**
	 * Created in initData with this activity as its view, and released in onDestroy, which
	 * therefore relies on initData having run.
	 */
	PhoneLoginPresenter presenter;
	LoginCarrier loginCarrier;
	int currentYear;
	/**
	 * Message dialog with empty text, created at the end of initData; showLoading and
	 * dismissLoading do nothing when it is null or already in the requested state.
	 */
	private Dialog loadingDialog;

	/**
	 * Public and created in initData; navigateAfterLogin and the third-party success hook read and
	 * write the first-entry and third-login settings through it.
	 */
	public AppSettings appSettings;

	/**
	 * 初始化数据
	 */
	private void initData() {
		presenter = new PhoneLoginPresenterImpl(this);
		appSettings = new AppSettings(this);
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// 获取当前设置的语言环境
		Locale locale = Locale.getDefault();
		// The default locale's language code picks the layout, and lang stays "zh" only when no
		// locale is returned.
		if (locale != null) {
			lang = locale.getLanguage();
		}
		// 不等于中文
		if (!lang.equals("zh")) {
			// Any other language, such as "en", hides the phone layout, shows the email layout and
			// leaves the account field without a length limit.
			phoneLayout.setVisibility(View.GONE);
			emailLayout.setVisibility(View.VISIBLE);
		} else {
			/** 设置最多的输入数量11位 */
			InputFilter[] filters = { new InputFilter.LengthFilter(11) };
			// In a Chinese locale the account field is capped at 11 characters, the length of a
			// mainland mobile number typed without its country code.
			accountEdit.setFilters(filters);
			phoneLayout.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.GONE);
		}
		// The country always starts as mainland China with "+86", whatever the locale;
		// onActivityResult replaces the flag, name and code when the user picks another entry.
		phoneIcon.setImageResource(R.drawable.icon_phone_black);
		flagIconRes = R.drawable.national_china;
		nationalName = getResources().getString(R.string.main_nation);
		accountEdit.setHint(R.string.enter_number);
		countryCode = "+86";
		countryFlagIcon.setImageResource(flagIconRes);
		// The optional "account" extra prefills the field; the LoginTextWatcher instances attached
		// in initView are already in place and see this text, while the PhoneTextWatcher added
		// below does not.
		String account = getIntent().getStringExtra("account");
		if (account != null) {
			accountEdit.setText(account);
		}
		passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(
				this));
		// The password starts masked with the matching icon, the state that togglePasswordVisible
		// treats as hidden.
		passwordEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		passwordToggleIcon.setImageResource(R.drawable.icon_clear_password);
		accountEdit.addTextChangedListener(new PhoneTextWatcher(this));
		loadingDialog = DialogUtils.createMessageDialog(this, "");

	}

	/**
	 * 登陆后的页面跳转
	 */
	final void navigateAfterLogin() {
		// The first-entry flag is cleared before the guide opens, so later logins go straight to
		// MainActivity; both branches finish this screen through ActivityStack, so it leaves the
		// back stack.
		if (appSettings.isFirstEnter()) {
			appSettings.setFirstEnter(false);
			Intent intent = new Intent(this, EarphoneGuideActivity.class);
			intent.putExtra("flag", 0);
			startActivity(intent);
			ActivityStack.getInstance().finishActivity(this);
		} else {
			startActivity(new Intent(this, MainActivity.class));
			ActivityStack.getInstance().finishActivity(this);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Only looks up views and wires listeners; initData, which runs next, relies on every
		// field assigned here.
		findViewById(R.id.account_agreement).setOnClickListener(this);
		findViewById(R.id.agreement_help).setOnClickListener(this);
		countryFlagIcon = (ImageView) findViewById(R.id.iv_countryflag);
		// 登陆的Button
		loginButton = (Button) findViewById(R.id.mine_login_button);
		// 清除手机号码的的Icon
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		// 密码的switch Icon
		passwordToggleIcon = (ImageView) findViewById(R.id.iv_show_password);
		// 账号输入
		accountEdit = (EditText) findViewById(R.id.et_phone);
		// 密码输入
		passwordEdit = (EditText) findViewById(R.id.et_password);
		// 手机登录的布局
		phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
		// 邮箱登录的布局
		emailLayout = (LinearLayout) findViewById(R.id.email_active_layout);
		// One watcher class serves both fields and tells them apart by the index, 0 for the
		// account and 1 for the password.
		accountEdit.addTextChangedListener(new LoginTextWatcher(this, 0));
		passwordEdit.addTextChangedListener(new LoginTextWatcher(this, 1));
		phoneIcon = (ImageView) findViewById(R.id.phone_icon);
		// 注册按钮
		findViewById(R.id.activity_register).setOnClickListener(this);
		findViewById(R.id.facebook_login).setOnClickListener(this);
		findViewById(R.id.twitter_login).setOnClickListener(this);
		findViewById(R.id.qq_login).setOnClickListener(this);
		findViewById(R.id.wechat_login).setOnClickListener(this);
		findViewById(R.id.weibo_login).setOnClickListener(this);
		passwordToggleIcon.setOnClickListener(this);// 密码显示与隐藏的切
		countryFlagIcon.setOnClickListener(this); // 国旗
		loginButton.setOnClickListener(this);// 登录
		clearButton.setOnClickListener(this); // 清除
		loginButton.setEnabled(false);
		loginButton.setBackground(getResources().getDrawable(
				R.drawable.shape_notenable));
	}

	/**
	 * 取消加载
	 */
	@Override
	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 开始加载
	 */
	@Override
	public void showLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void clearAccount(){
		// Setting the text fires the account watchers just as typing would.
		accountEdit.setText("");
	}
	
	@Override
	public void clearPassword(){
		passwordEdit.setText("");
	}
	
	@Override
	public void openRegister(){
		startActivity(new Intent(this, RegistrerActivity.class));
	}
	
	@Override
	public void openResetPassword() {
		Intent intent = new Intent(this, ResetPasswordActivity.class);
		// accessFlag 0 tells the reset screen it was opened from login.
		intent.putExtra("accessFlag", 0);
		startActivity(intent);
	}

	@Override
	public void togglePasswordVisible() {
		// HideReturnsTransformationMethod means the text is showing, so this branch masks it
		// again; any other method, including the masked state set in initData, switches to plain
		// text.
		if (passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			passwordToggleIcon.setImageResource(R.drawable.icon_clear_password);
		} else {
			passwordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			passwordToggleIcon.setImageResource(R.drawable.icon_show_password);
		}
		// Changing the transformation can move the cursor, so it is put back at the end, e.g.
		// after position 8 for an 8-character password.
		CharSequence text = passwordEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	@Override
	public void onLoginSuccess(UserEntity userEntity) {
		// Observable.empty completes at once and observeOn moves that completion onto the Android
		// main thread, so LoginSuccessAction runs on the UI thread whatever thread success is
		// reported from.
		Observable.empty().observeOn(AndroidSchedulers.mainThread())
				.doOnCompleted(new LoginSuccessAction(this, userEntity))
				.subscribe();
	}

	@Override
	public String getPassword() {
		// The network check is here, so when offline the user sees a toast and callers get null
		// instead of the trimmed password.
		if (!MApplication.getInstance().isNetworkAvailable(this)) {
			ToastUtils.showToastResId(this, R.string.network_not_open);
			return null;
		}
		return passwordEdit.getText().toString().trim();
	}

	@Override
	public String getPhone() {
		// Input that isPhoneNumber accepts gets the selected dialing code and a space in front,
		// e.g. "+852 " followed by the digits; anything else, such as an email address, is
		// returned trimmed as typed.
		if (StringUtils
				.isPhoneNumber(accountEdit.getText().toString().trim())) {
			return countryCode + " "
					+ accountEdit.getText().toString().trim();
		}
		return accountEdit.getText().toString().trim();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the country picker changes the selection; the icon falls back to
		// the China flag when the extra is missing, while the name and code are taken from the
		// extras as they are.
		if (requestCode == REQUEST_NATIONAL_FLAG && resultCode == RESULT_OK) {
			flagIconRes = data.getIntExtra("icon",
					R.drawable.national_china);
			nationalName = data
					.getStringExtra("national_name");
			countryCode = data.getStringExtra("code");
			countryFlagIcon.setImageResource(flagIconRes);

		}
		// super runs for every result, matched or not, so the ThirdLoginActivity parent sees each
		// result too.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Result code 32 goes to whoever started this screen for a result, and the screen is
		// finished through ActivityStack instead of the default back handling.
		setResult(32);
		ActivityStack.getInstance().finishActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Taps that RapidClickGuard reports as coming too soon after the previous one are dropped
		// before any branch runs.
		if (RapidClickGuard.isRapidClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.account_agreement:
			presenter.onRegisterClick();
			break;
		case R.id.mine_login_button:// 普通登录按钮
			presenter.onLoginClick();
			break;
		case R.id.iv_show_password:// 密码显示与隐藏的切换
			presenter.onShowPasswordClick();
			break;
		case R.id.iv_countryflag:// 国际编号
			// The current country name is passed so the picker can mark it as selected; the choice
			// comes back in onActivityResult under REQUEST_NATIONAL_FLAG.
			Intent intent = new Intent(this, NationalFlagActivity.class);
			intent.putExtra("national_name", nationalName);
			startActivityForResult(intent, REQUEST_NATIONAL_FLAG);
			break;
		case R.id.iv_clear:// 清除手机输入框
			// The clear button hides itself and empties the field, which also fires the account
			// watchers.
			clearButton.setVisibility(View.GONE);
			accountEdit.setText("");
			break;
		case R.id.activity_register:
			Intent registerIntent = new Intent(this,
					NewEggLoginActivity.class);
			this.startActivity(registerIntent);
			break;
		case R.id.agreement_help:
			presenter.onForgetPasswordClick();
			break;
		case R.id.facebook_login:// facebook
			// Each third-party branch checks that the platform's app is installed, then that the
			// SDK can log in with it, and only then shows the loading dialog and starts the
			// parent's login; onLoginCancel, onLoginError and onLoginSuccess dismiss that dialog.
			if (SystemUtil.isPackageInstalled(this, "com.facebook.katana")){
				if (UserCenterSDK.canFacebookLogin()) {
					showLoading();
					loginByFacebook();
				} else {
					ToastUtils.showToast(this, "Failed to call Facebook");
				}
			} else {
				ToastUtils.showToast(this, "Facebook has not been installed");
			}
			break;
		case R.id.twitter_login:// twitter
			if (SystemUtil.isPackageInstalled(this, "com.twitter.android")){
				if (UserCenterSDK.canTwitterLogin()) {
					showLoading();
					loginByTwitter();
				} else {
					ToastUtils.showToast(this, "Failed to call Twitter");
				}

			} else {
				ToastUtils.showToast(this, "Twitter has not been installed");

			}
			break;

		case R.id.qq_login:// qq
			if (SystemUtil.isPackageInstalled(this, "com.tencent.mobileqq")){
				if (UserCenterSDK.canQQLogin()) {
					showLoading();
					loginByQQ();
				} else {
					ToastUtils.showToast(this, "QQ登录调用失败");
				}
			} else {
				ToastUtils.showToast(this, "未安装QQ");
			}
			break;
		case R.id.wechat_login:// wechat
			if (SystemUtil.isPackageInstalled(this, "com.tencent.mm")){
				if (UserCenterSDK.canWechatLogin()) {
					showLoading();
					loginByWechat();
				} else {
					ToastUtils.showToast(this, "微信登录调用失败");
				}
			} else {
				ToastUtils.showToast(this, "未安装微信");
			}
			break;
		case R.id.weibo_login:// weibo
			if(SystemUtil.isPackageInstalled(this, "com.sina.weibo")){
				if (UserCenterSDK.canWeiboLogin()) {
					showLoading();
					loginByWeibo();
				} else {
					ToastUtils.showToast(this, "微博登录调用失败");
				}
			} else {
				ToastUtils.showToast(this, "未安装微博");
			}
			
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adjust-pan keeps the window size fixed and pans the content when the keyboard opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The push comes before finishAllExcept, so this instance is already on the stack and is
		// kept because its class is excluded.
		ActivityStack.getInstance().push(this);
		LanguageHelper.handleLanguageChange(this, WelcomeActivity.class);
		//登录打开时，可以关闭在导航栈中的主界面
		ActivityStack.getInstance().finishAllExcept(LoginActivity.class);
		// The SDK session is logged out before the screen is built, so every opening of this
		// screen begins signed out.
		UserCenterSDK.logout();
		setContentView(R.layout.activity_phone_login);
		// initView has to run first: initData sets visibility, filters and text on the views it
		// looks up.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		presenter.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onLoginCancel() {
		// Cancel and error both dismiss the dialog shown before a third-party attempt, and only
		// error also reports the failure with a toast.
		dismissLoading();
	}

	@Override
	protected void onLoginError() {
		dismissLoading();
		ToastUtils.showToast(this, getResources().getString(R.string.auth_fail));
	}

	@Override
	protected void onLoginSuccess() {
		dismissLoading();
		// Third-party success records the login kind in appSettings before navigating.
		appSettings.setThirdLogin(true);
		navigateAfterLogin();
	}

}
