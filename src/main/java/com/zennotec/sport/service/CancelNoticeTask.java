/*
 * Runnable that first blocks its thread for one second. It then takes CancelNoticeService out of
 * the foreground, cancels the notification with id 100 and stops the service.
 */
package com.zennotec.sport.service;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

final class CancelNoticeTask implements Runnable {

    final CancelNoticeService service;

    CancelNoticeTask(CancelNoticeService cancelNoticeService) {
        service = cancelNoticeService;
    }

    @Override
    public void run() {
        SystemClock.sleep(1000);
        // 将服务设置为非前台服务
        service.stopForeground(true);
        // 移除该Notification
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(100);
        service.stopSelf();
    }
}
