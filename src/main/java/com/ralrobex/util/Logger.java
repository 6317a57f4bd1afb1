/*
 * Static front for android.util.Log: debug and info output depend on one shared flag, and error
 * output does not.
 */
package com.ralrobex.util;

import android.util.Log;

/**
 * The app's log. Errors always go out; the other levels only while enabled.
 */
public class Logger {

    /**
     * Public, so callers may set it directly, as setEnabled does.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
