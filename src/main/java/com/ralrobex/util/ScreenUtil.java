/*
 * Returns the activity's screen size in pixels, read from its resources' display metrics for the
 * current configuration.
 */
package com.ralrobex.util;

import android.app.Activity;

public class ScreenUtil {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
