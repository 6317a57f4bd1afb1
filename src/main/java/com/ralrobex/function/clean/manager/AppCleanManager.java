package com.ralrobex.function.clean.manager;

import android.content.Context;

/**
 * Start-up entry of app clean: keeps the application context it is given.
 */
public class AppCleanManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
