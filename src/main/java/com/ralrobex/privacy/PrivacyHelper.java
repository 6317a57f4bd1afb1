/*
 * Keeps two flags in the private "privacy" SharedPreferences file, reached through the application
 * context. Usage opt-in can be set either way, while privacy agreement can only be set to true.
 * Both read false until written. Writes use apply, so they reach disk asynchronously, but reads
 * see them at once.
 */
package com.ralrobex.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvira.application.SecureApplication;

/**
 * The user's privacy choices, kept across starts.
 */
public class PrivacyHelper {

    private static final String PREFS = "privacy";

    public static void setUsageOptIn(boolean optIn) {
        prefs().edit().putBoolean("key_usage_opt_in", optIn).apply();
    }

    public static boolean isUsageOptIn() {
        return prefs().getBoolean("key_usage_opt_in", false);
    }

    public static void agreePrivacy() {
        prefs().edit().putBoolean("key_privacy_agreed", true).apply();
    }

    public static boolean isPrivacyAgreed() {
        return prefs().getBoolean("key_privacy_agreed", false);
    }

    private static SharedPreferences prefs() {
        return SecureApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
