package com.ralrobex.function;

import android.content.Context;

/**
 * Start-up entry of the feature list: nothing to set up.
 */
public class FunctionManager {

    public static void init(Context appContext) {
    }
}
