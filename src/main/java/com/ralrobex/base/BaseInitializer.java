package com.ralrobex.base;

import android.content.Context;

/**
 * Start-up entry of base components: nothing to set up.
 */
public class BaseInitializer {

    public static void init(Context appContext) {
    }
}
