/*
 * Separate account-and-password login screen that LoginActivity's register button opens. onCreate
 * finds the views, then setupListeners wires them, masks the password and creates the loading
 * dialog. A login tap checks the network, shows that dialog and calls loginNewEgg with a
 * NewEggLoginResponseSubscriber. syncNewEggAccount calls syncNewEgg with a token and the typed
 * account, and navigateAfterLogin picks the guide or the main screen the same way LoginActivity
 * does.
 */
package com.zennotec.sport.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.dialog.DialogUtils;
import com.zennotec.usercenter.sdk.UserCenterService;

public class NewEggLoginActivity extends BaseActivity implements View.OnClickListener {

	EditText accountEdit;
	private EditText passwordEdit;
	private ImageView passwordEyeIcon;
	Button loginButton;
	boolean hasAccount, hasPassword;
	Dialog loadingDialog;

	/**
	 * Has to run after initView, since it uses the views found there; the login button starts
	 * disabled on the disabled background.
	 */
	private void setupListeners() {
		passwordEyeIcon.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		loginButton.setEnabled(false);
		loginButton.setBackground(getResources().getDrawable(R.drawable.shape_notenable));
		accountEdit.addTextChangedListener(new NewEggLoginTextWatcher(this, 0));
		passwordEdit.addTextChangedListener(new NewEggLoginTextWatcher(this, 1));
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordEyeIcon.setImageResource(R.drawable.icon_clear_password);
		loadingDialog = DialogUtils.createMessageDialog(this, "授权登录中...");
	}

	/**
	 * Sends the token with false and null for the next two arguments and the account text as
	 * typed, untrimmed; NewEggTokenSubscriber receives the outcome.
	 */
	final void syncNewEggAccount(String token) {
		UserCenterService.getInstance().syncNewEgg(new NewEggTokenSubscriber(this), token, false, null, accountEdit.getText().toString());
	}

	/**
	 * 登陆后跳转
	 */
	final void navigateAfterLogin() {
		// appSettings is not declared in this class and comes from BaseActivity; the first-entry
		// flag is cleared before the guide opens so later logins go to MainActivity, and both
		// branches finish this screen.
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

	private void initView() {
		findViewById(R.id.iv_nav_oper).setOnClickListener(this);
		accountEdit = (EditText) findViewById(R.id.et_phone);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		passwordEyeIcon = (ImageView) findViewById(R.id.iv_show_password);
		loginButton = (Button) findViewById(R.id.mine_login_button);
		passwordEyeIcon.setImageResource(R.drawable.icon_clear_password);
	}

	/**
	 * Plain text is recognized by HideReturnsTransformationMethod; anything else, including the
	 * initial masked state, switches to plain text, and afterwards the cursor is moved back to the
	 * end.
	 */
	public void togglePasswordVisibility() {
		if (passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordEyeIcon.setImageResource(R.drawable.icon_clear_password);
		}else{
			 passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			 passwordEyeIcon.setImageResource(R.drawable.icon_show_password);
		}
		CharSequence text = passwordEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable)text;
            Selection.setSelection(spanText, text.length());
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_nav_oper:
			ActivityStack.getInstance().finishActivity(this);
			break;
		case R.id.iv_show_password:
			togglePasswordVisibility();
			break;
		case R.id.mine_login_button:
			// The network check comes before the dialog, so an offline tap only shows a toast;
			// account and password go out exactly as typed, without the trimming the main login
			// screen applies.
			if(!MApplication.getInstance().isNetworkAvailable(NewEggLoginActivity.this)){
				ToastUtils.showToastResId(NewEggLoginActivity.this, R.string.network_not_open);
				return;
			}
			DialogUtils.showDialog(loadingDialog);
			UserCenterService.getInstance().loginNewEgg(new NewEggLoginResponseSubscriber(NewEggLoginActivity.this), accountEdit.getText().toString(), passwordEdit.getText().toString());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_newegg);
		initView();
		setupListeners();
	}

}
