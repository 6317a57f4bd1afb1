/*
 * On creation, starts GuardService through startPartner, which ignores start failures. Every start
 * command returns START_STICKY, so the system may recreate the service after killing it. Binding
 * is refused with a null binder.
 */
package com.ralrobex.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralrobex.service.GuardService;

/**
 * The ":vprocess" keep-alive service: brings the main process's GuardService back up.
 */
public class VService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        GuardService.startPartner(this, GuardService.getStartIntent(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
