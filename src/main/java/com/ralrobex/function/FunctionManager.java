package com.ralrobex.function;

import android.content.Context;

/**
 * Start-up entry of the feature list: keeps the application context it is given.
 */
public class FunctionManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
