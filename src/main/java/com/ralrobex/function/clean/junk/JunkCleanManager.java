package com.ralrobex.function.clean.junk;

import android.content.Context;

/**
 * Start-up entry of junk clean: keeps the application context it is given.
 */
public class JunkCleanManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
