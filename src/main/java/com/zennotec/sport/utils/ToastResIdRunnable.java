/*
 * Shows a toast for a string resource through the single shared ToastUtils.toast, so later
 * messages update that same toast.
 */
package com.zennotec.sport.utils;

import android.content.Context;
import android.widget.Toast;

final class ToastResIdRunnable implements Runnable {
    final int resId;
    final int duration;
    final Context context;

    ToastResIdRunnable(int resId, int duration, Context context) {
        this.resId = resId;
        this.duration = duration;
        this.context = context;
    }

    @Override
    public void run() {
        // All access to the shared toast goes through toastLock. The context is used only when no
        // toast exists yet, and Toast.makeText needs a thread with a Looper.
        synchronized (ToastUtils.toastLock) {
            if (ToastUtils.toast != null) {
                ToastUtils.toast.setText(resId);
                ToastUtils.toast.setDuration(duration);
            } else {
                ToastUtils.toast = Toast.makeText(context, resId, duration);
            }
            ToastUtils.toast.show();
        }
    }
}
