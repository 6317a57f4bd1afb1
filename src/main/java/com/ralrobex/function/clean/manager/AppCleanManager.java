package com.ralrobex.function.clean.manager;

import android.content.Context;

/**
 * Start-up entry of app clean: nothing to set up.
 */
public class AppCleanManager {

    public static void init(Context appContext) {
    }
}
