package com.ralrobex.function.clean.activity;

import android.content.Context;

/**
 * Start-up entry of the clean screens: nothing to set up.
 */
public class CleanActivityHelper {

    public static void init(Context appContext) {
    }
}
