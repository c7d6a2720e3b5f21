/*
 * A BroadcastReceiver tied to one MainActivity. It reads the adapter state extra with
 * BluetoothAdapter.ERROR as the default, so an intent without the extra never matches. It reacts
 * only to STATE_OFF; the turning-on, on and turning-off states pass without action.
 */
package com.zennotec.sport.activity.main;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When Bluetooth is turned off while the app runs, asks the user to turn it on again; the answer
 * comes back to MainActivity as the enable request, which binds the service again.
 */
final class BluetoothStateReceiver extends BroadcastReceiver {
	final MainActivity activity;

	BluetoothStateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
			activity.requestBluetoothEnable(MainActivity.REQUEST_ENABLE_BLUETOOTH);
		}
	}
}
