package com.ralrobex.function.cpu;

import android.content.Context;

/**
 * Start-up entry of CPU notifications: keeps the application context it is given.
 */
public class CpuNotificationManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
