package com.ralrobex.base;

import android.content.Context;

/**
 * Start-up entry of base components: keeps the application context it is given.
 */
public class BaseInitializer {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
