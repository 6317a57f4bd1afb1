package com.ralrobex.function.applock;

import android.content.Context;

/**
 * Start-up entry of app lock: keeps the application context it is given.
 */
public class AppLockHelper {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
