/*
 * Click handler for the Bluetooth guide button. It opens the system Bluetooth settings screen
 * through the fragment without finishing the guide activity.
 */
package com.zennotec.sport.activity.guide;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class BluetoothSettingsClickListener implements View.OnClickListener {

    final BluetoothGuideFragment fragment;

    BluetoothSettingsClickListener(BluetoothGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }
}
