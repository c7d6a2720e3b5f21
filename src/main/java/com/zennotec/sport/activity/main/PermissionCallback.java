/*
 * Handles the permission results that MainActivity requests on Android M and later, with one call
 * per permission. A granted location permission starts the Bluetooth service, and a granted
 * storage permission triggers the upgrade check (request code 2) for logged-in users. Denials do
 * nothing.
 */
package com.zennotec.sport.activity.main;

import android.Manifest;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.http.CommonRequestManager;
import com.tbruyelle.rxpermissions.Permission;

import rx.functions.Action1;

final class PermissionCallback implements Action1<Permission> {
	final MainActivity activity;

	PermissionCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Permission permission) {
		if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			if (permission.granted) {
				activity.startBluetoothService();
			}
		}
		if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (permission.granted) {
				if (MApplication.getInstance().isLoggedIn(activity)) {
					CommonRequestManager.getInstance().checkUpgrade(2, activity);
				}
			}
		}
	}
}
