package com.ralrobex.function.applock;

import android.content.Context;

/**
 * Start-up entry of app-lock monitoring: nothing to set up.
 */
public class AppLockMonitor {

    public static void init(Context appContext) {
    }
}
