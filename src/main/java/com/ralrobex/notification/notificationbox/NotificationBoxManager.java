package com.ralrobex.notification.notificationbox;

import android.content.Context;

/**
 * Start-up entry of the notification box: keeps the application context it is given.
 */
public class NotificationBoxManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
