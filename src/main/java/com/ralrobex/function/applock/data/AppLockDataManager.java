package com.ralrobex.function.applock.data;

import android.content.Context;

/**
 * Start-up entry of app-lock data: nothing to set up.
 */
public class AppLockDataManager {

    public static void init(Context appContext) {
    }
}
