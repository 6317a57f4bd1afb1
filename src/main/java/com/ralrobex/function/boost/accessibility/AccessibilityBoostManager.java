package com.ralrobex.function.boost.accessibility;

import android.content.Context;

/**
 * Start-up entry of accessibility boost: nothing to set up.
 */
public class AccessibilityBoostManager {

    public static void init(Context appContext) {
    }
}
