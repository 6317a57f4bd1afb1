package com.ralrobex.function.appmanager.data;

import android.content.Context;

/**
 * Start-up entry of app-manager data: nothing to set up.
 */
public class AppDataManager {

    public static void init(Context appContext) {
    }
}
