package com.ralrobex.function.applock;

import android.content.Context;

/**
 * Start-up entry of app lock: nothing to set up.
 */
public class AppLockHelper {

    public static void init(Context appContext) {
    }
}
