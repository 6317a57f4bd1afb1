package com.ralrobex.function.clean.deep;

import android.content.Context;

/**
 * Start-up entry of deep clean: keeps the application context it is given.
 */
public class DeepCleanManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
