/*
 * Broadcast receiver that logs every action it gets and hands phone-state broadcasts to the
 * activity's onPhoneStateChanged, passing on the same context and intent.
 */
package com.zennotec.sport.activity.train;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennotec.sport.utils.Logger;

final class PhoneStateReceiver extends BroadcastReceiver {
    final OnTrainingActivity trainingActivity;

    PhoneStateReceiver(OnTrainingActivity activity) {
        this.trainingActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // equals is called on this value below, so this code relies on every delivered intent
        // carrying an action.
        String action = intent.getAction();
        Logger.info(OnTrainingActivity.TAG, "[Broadcast]" + action);

        // Any action other than the phone-state one is only logged.
        if (action.equals(OnTrainingActivity.PHONE_STATE_ACTION)) {
            Logger.info(OnTrainingActivity.TAG, "[Broadcast]PHONE_STATE");
            trainingActivity.onPhoneStateChanged(context, intent);
        }
    }
}
