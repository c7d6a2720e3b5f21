/*
 * Applies elapsed-time reports from HeartRateFragment on the handler's thread, through a weak
 * reference so that a gone fragment is skipped. Each report updates the progress bar and the text
 * "mm:ss/15:00". Every 15 seconds it stores a record and adds a chart point. At 900 seconds it
 * runs the completion step, which saves and uploads, and then finishTest switches to the result
 * view.
 */
package com.zennotec.sport.activity.body;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class FragmentHandler extends Handler {
    WeakReference<HeartRateFragment> fragmentRef;

    FragmentHandler(HeartRateFragment fragment) {
        this.fragmentRef = new WeakReference<HeartRateFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        HeartRateFragment fragment = this.fragmentRef.get();
        if (fragment == null) return;
        switch (msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                int hrValue = bundle.getInt("hrValue");
                int duration = bundle.getInt("mDuration");
                // hrValue is the lastRate captured when the fragment built the message. recordRate
                // may then refresh lastRate, so the chart point uses the captured value and the
                // stored record uses the refreshed one.
                if (duration % 15 == 0) {
                    fragment.recordRate(true);
                    fragment.addChartPoint(hrValue);
                }
                Date date = new Date(duration * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                String result = sdf.format(date);
                fragment.progressBar.setProgress(duration * 1000);
                // The total is fixed at 15:00. For example, 135 seconds shows as "02:15/15:00".
                fragment.timeView.setText(result+"/15:00");
                if (duration == 900) {
                    fragment.onTestComplete();
                    fragment.finishTest();
                }
            default:
        }
    }
}
