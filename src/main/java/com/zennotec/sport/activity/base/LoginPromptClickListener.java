/*
 * Positive-button handler of the login prompt built in BaseActivity.showLoginDialog: it closes the
 * dialog and opens LoginActivity with channel 0 for REQUEST_CODE_LOGIN, so the result comes back
 * to that activity's onActivityResult.
 */
package com.zennotec.sport.activity.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.zennotec.sport.activity.login.LoginActivity;

final class LoginPromptClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	LoginPromptClickListener(BaseActivity activity) {
			this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		Intent loginIntent = new Intent(activity, LoginActivity.class);
		loginIntent.putExtra("channel", 0);
		activity.startActivityForResult(loginIntent,
				BaseActivity.REQUEST_CODE_LOGIN);
	}

}
