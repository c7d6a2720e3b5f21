/*
 * Click handler for the activity's login dialog. It closes the dialog and starts LoginActivity for
 * a result, so the outcome returns to the activity under REQUEST_CODE_LOGIN.
 */
package com.zennotec.sport.activity.login;

import android.content.DialogInterface;
import android.content.Intent;

import com.zennotec.sport.activity.base.BaseActivity;

final class LoginRedirectDialogListener implements DialogInterface.OnClickListener {

    final PersonalInformationActivity activity;

    LoginRedirectDialogListener(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the new activity starts, so it is not left open behind
        // it.
        dialog.dismiss();
        Intent intent = new Intent(activity, LoginActivity.class);
        // Channel 0. ModifyPasswordSubscriber uses channel 1 with the same request code.
        intent.putExtra("channel", 0);
        activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_LOGIN);
    }
}
