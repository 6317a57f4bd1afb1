package com.ralrobex.function.appmanager.data;

import android.content.Context;

/**
 * Start-up entry of app-manager data: keeps the application context it is given.
 */
public class AppDataManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
