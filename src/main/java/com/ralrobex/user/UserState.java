package com.ralrobex.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garvira.application.SecureApplication;
import com.ralrobex.privacy.PrivacyHelper;
import com.ralrobex.util.prefs.SharedPrefs;

/**
 * Facts about the user: first start, new install or upgrade, statistics consent.
 */
public class UserState {

    private static final String KEY_FIRST_START = "key_user_first_start_time";

    /** Remembers when the app first started on this device. */
    public static void init() {
        SharedPrefs prefs = SharedPrefs.getInstance(SecureApplication.getAppContext());
        if (prefs.getLong(KEY_FIRST_START, 0L) == 0L) {
            prefs.putLong(KEY_FIRST_START, System.currentTimeMillis());
        }
    }

    /** True while the installed package was never updated over an older version. */
    public static boolean isNewUser() {
        Context context = SecureApplication.getAppContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /** Statistics run only once the user opted in to usage data (see PrivacyHelper). */
    public static boolean isStatsEnabled() {
        return PrivacyHelper.isUsageOptIn();
    }
}
