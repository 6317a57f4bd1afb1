/*
 * A thin wrapper over android.util.Log. Every message gets LOG_MARK as a prefix, and nothing is
 * written while enabled is false. The one-argument methods use the tag "BuyChannel_Log".
 */
package com.sdk.buychannel_zh.util;

import android.util.Log;

public class BuyChannelLog {

    /**
     * The prefix is joined with no separator, so debug("x") logs "1.0.1x".
     */
    public static final String LOG_MARK = "1.0.1";

    /**
     * log 开关
     */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d("BuyChannel_Log", LOG_MARK + msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, LOG_MARK + msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i("BuyChannel_Log", LOG_MARK + msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, LOG_MARK + msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e("BuyChannel_Log", LOG_MARK + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, LOG_MARK + msg);
        }
    }
}
