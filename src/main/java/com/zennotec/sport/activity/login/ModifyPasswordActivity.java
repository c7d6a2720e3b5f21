/*
 * Change-password screen. onCreate builds the views, then masks all three password fields. A
 * submit tap checks the old, new and confirmed passwords in a fixed order, and only when all
 * checks pass does submitPasswordChange send the request to UserCenterService with a
 * ModifyPasswordSubscriber, after a network check and with a progress dialog shown. Each eye icon
 * toggles masking on its own field, the back icon finishes the screen, and agreement_help opens
 * the reset-password screen.
 */
package com.zennotec.sport.activity.login;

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
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.UserCenterService;
import com.zennotec.usercenter.sdk.tools.RegexpUtils;

public class ModifyPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView newPasswordEye;
	private ImageView oldPasswordEye;
	private ImageView confirmPasswordEye;
	private EditText newPasswordEdit;
	private EditText oldPasswordEdit;
	private EditText confirmPasswordEdit;

	boolean hasOldPassword, hasConfirm, hasNewPassword;
	Button submitButton;

	/**
	 * 初始化切换密码显示图标
	 */
	private void initPasswordViewAndEye() {
		// All three fields start masked and their eyes show the masked icon, matching the state
		// that togglePasswordVisibility treats as hidden.
		oldPasswordEye.setOnClickListener(this);
		newPasswordEye.setOnClickListener(this);
		confirmPasswordEye.setOnClickListener(this);
		oldPasswordEdit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		newPasswordEdit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		confirmPasswordEdit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		// 初始化切换密码图标
		oldPasswordEye.setImageResource(R.drawable.icon_clear_password);
		newPasswordEye.setImageResource(R.drawable.icon_clear_password);
		confirmPasswordEye.setImageResource(R.drawable.icon_clear_password);
	}

	/**
	 * The network check comes before the progress dialog, so nothing is left showing offline.
	 * Arguments are forwarded to modifyPassword in the order given; the submit handler passes the
	 * new password first, then the old one.
	 */
	private void submitPasswordChange(final String newPassword, String oldPassword) {
		if (!MApplication.getInstance().isNetworkAvailable(ModifyPasswordActivity.this)) {
			ToastUtils.showToast(ModifyPasswordActivity.this, getResources().getString(R.string.network_not_open));
			return;
		}
		showProgressDialog();
		UserCenterService.getInstance()
				.modifyPassword(new ModifyPasswordSubscriber(this),
						UserCenterSDK.getUserToken(), newPassword, oldPassword);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		findViewById(R.id.iv_nav_oper).setOnClickListener(this);
		oldPasswordEdit = (EditText) findViewById(R.id.et_old_password);
		newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
		oldPasswordEye = (ImageView) findViewById(R.id.iv_old_password);
		newPasswordEye = (ImageView) findViewById(R.id.iv_new_password);
		confirmPasswordEye = (ImageView) findViewById(R.id.iv_confirm_password);
		findViewById(R.id.agreement_help).setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submit_button);
		findViewById(R.id.agreement_help).setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// One watcher class serves all three fields, told apart by index: 0 for old, 1 for new and
		// 2 for confirm.
		oldPasswordEdit
				.addTextChangedListener(new ModifyPasswordTextWatcher(this, 0));
		newPasswordEdit
				.addTextChangedListener(new ModifyPasswordTextWatcher(this, 1));
		confirmPasswordEdit
				.addTextChangedListener(new ModifyPasswordTextWatcher(this, 2));
		submitButton.setEnabled(false);
		submitButton.setBackground(getResources().getDrawable(
				R.drawable.shape_notenable));
	}

	/**
	 * Shared by the three eye icons: a field showing plain text is masked again and any other
	 * state is shown, then the cursor is moved to the end because changing the transformation can
	 * reset it.
	 */
	public void togglePasswordVisibility(EditText editView, ImageView imageView) {
		if (editView.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
			editView.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			imageView.setImageResource(R.drawable.icon_clear_password);
		} else {
			editView.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			imageView.setImageResource(R.drawable.icon_show_password);
		}
		CharSequence text = editView.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_nav_oper:
			ActivityStack.getInstance().finishActivity(this);
			break;
		case R.id.iv_old_password:
			togglePasswordVisibility(oldPasswordEdit, oldPasswordEye);
			break;
		case R.id.iv_new_password:
			togglePasswordVisibility(newPasswordEdit, newPasswordEye);
			break;
		case R.id.iv_confirm_password:
			togglePasswordVisibility(confirmPasswordEdit, confirmPasswordEye);
			break;
		case R.id.agreement_help:
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			// accessFlag 1 marks entry from this screen, while LoginActivity opens the same screen
			// with 0.
			intent.putExtra("accessFlag", 1);
			startActivity(intent);
			break;
		case R.id.submit_button:
			// All three values are trimmed, so surrounding spaces never count toward the rule or
			// the comparisons.
			String oldPassword = oldPasswordEdit.getText().toString().trim();
			final String newPassword = newPasswordEdit.getText().toString()
					.trim();
			String confirmPassword = confirmPasswordEdit.getText().toString()
					.trim();
			// Checks stop at the first failure with a single toast: old and new must both pass
			// isMixPassword, the new one must differ from the old, and only then must the
			// confirmation match the new one.
			if(!RegexpUtils.isMixPassword(oldPassword)){
				ToastUtils.showToastResId(ModifyPasswordActivity.this, R.string.password_rule);
				return;
			}
			if(!RegexpUtils.isMixPassword(newPassword)){
				ToastUtils.showToastResId(ModifyPasswordActivity.this, R.string.password_rule);
				return;
			}
			// Identical old and new values stop here with psw_different, even when the
			// confirmation also matches.
			if (newPassword.equals(oldPassword)) {
				ToastUtils.showToast(ModifyPasswordActivity.this,
						getString(R.string.psw_different));
				return;
			}
			if (newPassword.equals(confirmPassword)) {
				submitPasswordChange(newPassword, oldPassword);
			} else {
				ToastUtils.showToast(ModifyPasswordActivity.this,
						getString(R.string.psw_conflict));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// The layout has to be set and the views found before initPasswordViewAndEye touches the
		// fields and icons.
		initView();
		initPasswordViewAndEye();
	}

}
