package com.ralrobex.notification.core;

import android.content.Context;

/**
 * Start-up entry of app notifications: nothing to set up.
 */
public class AppNotificationManager {

    public static void init(Context appContext) {
    }
}
