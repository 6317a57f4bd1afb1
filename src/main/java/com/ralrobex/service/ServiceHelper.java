package com.ralrobex.service;

import android.content.Context;

/**
 * Start-up entry of services: keeps the application context it is given.
 */
public class ServiceHelper {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
