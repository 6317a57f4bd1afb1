package com.ralrobex.notification.notificationbox;

import com.garvira.application.SecureApplication;
import com.ralrobex.util.prefs.SharedPrefs;

/**
 * Whether the notification box is switched on (off until stored otherwise).
 */
public class NotificationBoxConfig {

    public static boolean isEnabled() {
        return SharedPrefs.getInstance(SecureApplication.getAppContext())
                .getBoolean("key_notification_box_enabled", false);
    }
}
