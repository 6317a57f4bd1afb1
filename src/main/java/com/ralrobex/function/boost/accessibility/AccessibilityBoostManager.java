package com.ralrobex.function.boost.accessibility;

import android.content.Context;

/**
 * Start-up entry of accessibility boost: keeps the application context it is given.
 */
public class AccessibilityBoostManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
