package com.ralrobex.function.cpu;

import android.content.Context;

/**
 * Start-up entry of CPU notifications: nothing to set up.
 */
public class CpuNotificationManager {

    public static void init(Context appContext) {
    }
}
