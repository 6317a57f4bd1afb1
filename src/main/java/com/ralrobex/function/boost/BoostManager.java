package com.ralrobex.function.boost;

import android.content.Context;

/**
 * Start-up entry of boost: nothing to set up.
 */
public class BoostManager {

    public static void init(Context appContext) {
    }
}
