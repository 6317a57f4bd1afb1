package com.ralrobex.function.rate;

import com.garvira.application.SecureApplication;
import com.ralrobex.util.prefs.SharedPrefs;

/**
 * Counts the launches of the main screen, the basis of a rating prompt.
 */
public class RateManager {

    public static void onAppLaunched() {
        SharedPrefs prefs = SharedPrefs.getInstance(SecureApplication.getAppContext());
        prefs.putLong("key_rate_launch_count", prefs.getLong("key_rate_launch_count", 0L) + 1);
    }
}
