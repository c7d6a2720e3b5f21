/*
 * Handles the confirm button of a logout dialog from the personal settings screen: it dismisses
 * the dialog, closes any UART service connection, ends the user-center session, then starts the
 * login activity from the settings screen.
 */
package com.zennotec.sport.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.activity.login.LoginActivity;
import com.zennotec.usercenter.sdk.UserCenterSDK;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Screen used as the context for starting the login activity.
     */
    final PersonalSettingActivity activity;

    LogoutConfirmListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends the session, lets the earphone go and opens the login screen, which closes the others.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The application's UART service may be null, in which case there is nothing to
        // disconnect.
        if (MApplication.getInstance().uartService != null) {
            MApplication.getInstance().uartService.disconnect();
        }
        UserCenterSDK.logout();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("channel", 0);
        activity.startActivity(intent);
    }
}
