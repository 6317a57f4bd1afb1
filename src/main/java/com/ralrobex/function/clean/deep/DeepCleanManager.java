package com.ralrobex.function.clean.deep;

import android.content.Context;

/**
 * Start-up entry of deep clean: nothing to set up.
 */
public class DeepCleanManager {

    public static void init(Context appContext) {
    }
}
