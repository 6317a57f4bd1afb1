package com.ralrobex.function.clean.activity;

import android.content.Context;

/**
 * Start-up entry of the clean screens: keeps the application context it is given.
 */
public class CleanActivityHelper {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
