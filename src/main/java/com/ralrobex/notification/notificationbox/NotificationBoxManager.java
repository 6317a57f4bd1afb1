package com.ralrobex.notification.notificationbox;

import android.content.Context;

/**
 * Start-up entry of the notification box: nothing to set up.
 */
public class NotificationBoxManager {

    public static void init(Context appContext) {
    }
}
