package com.ralrobex.notification.core;

import android.content.Context;

/**
 * Start-up entry of app notifications: keeps the application context it is given.
 */
public class AppNotificationManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
