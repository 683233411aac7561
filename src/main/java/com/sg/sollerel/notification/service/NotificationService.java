/*
 * onBind returns null, so the service can be started but gives binding clients no interface, and
 * it defines no other work.
 */
package com.sg.sollerel.notification.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started once by the home screen; the app gives it no further duty.
 */
public class NotificationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
