/*
 * Wraps bindService and unbindService for one context and forwards connection events to a single
 * ServiceListener. bind must come first, since it sets the listener that unbind and the callbacks
 * use. bound records whether bindService succeeded, so unbind calls unbindService and onStop only
 * after a successful bind, and a second unbind does nothing.
 */
package com.zennotec.sport.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds a screen to UartService; the listener hears when the service is there (onStart) and
 * when it is gone or unbound (onStop).
 */
public class BleServiceBinder implements ServiceConnection {
    private final Context context;
    private ServiceListener listener;
    private boolean bound;

    public BleServiceBinder(Context context) {
        this.context = context;
    }

    public void bind(ServiceListener listener) {
        this.listener = listener;
        bound = context.bindService(new Intent(context, UartService.class), this, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        if (bound) {
            // Cleared before unbinding, so a repeated call returns at the check above.
            bound = false;
            context.unbindService(this);
            listener.onStop();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        listener.onStart();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        listener.onStop();
    }
}
