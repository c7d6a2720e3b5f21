/*
 * Positive button of the login prompt. It dismisses the dialog and opens LoginActivity with
 * channel 0, starting it through the owning fragment with REQUEST_LOGIN so the result reaches
 * BaseFragment.onActivityResult.
 */
package com.zennotec.sport.activity.body.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.zennotec.sport.activity.login.LoginActivity;

final class LoginRedirectListener implements DialogInterface.OnClickListener {
    final BaseFragment owner;

    LoginRedirectListener(BaseFragment baseFragment) {
        this.owner = baseFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent login = new Intent(owner.mActivity, LoginActivity.class);
        login.putExtra("channel", 0);
        owner.startActivityForResult(login, BaseFragment.REQUEST_LOGIN);
    }
}
