package com.ralrobex.util;

import android.app.Activity;
import android.view.Window;

/**
 * Window setup shared by the app's screens; call it before setContentView.
 */
public class ActivityUiHelper {

    public static void setup(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
