/*
 * Receives the bound UART service and stores it both on the activity and in MApplication. It then
 * initializes the service with the activity's settings store and starts it only if initialization
 * succeeds; on failure it only logs. Disconnection clears the activity's reference but not the
 * MApplication one. It relies on MainActivity having created userDataManager before binding.
 */
package com.zennotec.sport.activity.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.service.UartBinder;
import com.zennotec.sport.utils.Logger;

/**
 * @description: Connection to the Bluetooth Low Energy service.
 * 
 */
final class MainServiceConnection implements ServiceConnection {

	final MainActivity activity;

	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.uartService = ((UartBinder) service).getService();
		MApplication.getInstance().uartService = activity.uartService;
		Logger.debug(MainActivity.TAG, "onServiceConnected mService= " + activity.uartService);
		if (!activity.uartService.initialize(activity.userDataManager)) {
			Logger.error(MainActivity.TAG, "Unable to initialize Bluetooth");
		} else {
			activity.uartService.start();
		}
	}


	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.uartService = null;
	}

}
