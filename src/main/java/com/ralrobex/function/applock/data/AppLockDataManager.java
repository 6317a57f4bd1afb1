package com.ralrobex.function.applock.data;

import android.content.Context;

/**
 * Start-up entry of app-lock data: keeps the application context it is given.
 */
public class AppLockDataManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
