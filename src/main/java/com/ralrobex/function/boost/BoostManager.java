package com.ralrobex.function.boost;

import android.content.Context;

/**
 * Start-up entry of boost: keeps the application context it is given.
 */
public class BoostManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
