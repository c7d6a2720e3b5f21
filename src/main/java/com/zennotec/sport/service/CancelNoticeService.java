/*
 * A start-only service: onBind returns null, so clients cannot bind, and START_NOT_STICKY keeps
 * the system from restarting it after it is killed. The work after startForeground runs on a new
 * thread, so onStartCommand returns at once.
 */
package com.zennotec.sport.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Goes to the foreground under notification id 100, then CancelNoticeTask drops it and the
 * notification, and stops the service.
 */
public class CancelNoticeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(100, new Notification());
        new Thread(new CancelNoticeTask(this)).start();
        return START_NOT_STICKY;
    }
}
