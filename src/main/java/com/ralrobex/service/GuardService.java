package com.ralrobex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralrobex.receiver.VService;

/**
 * The main process's keep-alive service. It starts its partner VService in ":vprocess", which
 * starts it again when the main process is gone; the system restarts both (sticky).
 */
public class GuardService extends Service {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, GuardService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startPartner(this, new Intent(this, VService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void startPartner(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException ignored) {
            // background start limits of newer Android
        }
    }
}
