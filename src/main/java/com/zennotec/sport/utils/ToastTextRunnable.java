/*
 * Shows a toast for a piece of text through the single shared ToastUtils.toast, so later messages
 * update that same toast.
 */
package com.zennotec.sport.utils;

import android.content.Context;
import android.widget.Toast;

final class ToastTextRunnable implements Runnable {
    final CharSequence text;
    final int duration;
    final Context context;

    ToastTextRunnable(CharSequence text, int duration, Context context) {
        this.text = text;
        this.duration = duration;
        this.context = context;
    }

    @Override
    public void run() {
        // All access to the shared toast goes through toastLock. The context is used only when no
        // toast exists yet, and Toast.makeText needs a thread with a Looper.
        synchronized (ToastUtils.toastLock) {
            if (ToastUtils.toast != null) {
                ToastUtils.toast.setText(text);
                ToastUtils.toast.setDuration(duration);
            } else {
                ToastUtils.toast = Toast.makeText(context, text, duration);
            }
            ToastUtils.toast.show();
        }
    }
}
