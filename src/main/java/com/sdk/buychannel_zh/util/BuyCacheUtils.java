package com.sdk.buychannel_zh.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.sdk.buychannel_zh.internal.ChannelStore;

/** Cached user states that make the SDK leave the buy channel alone. */
public class BuyCacheUtils {
    private static final String KEY_APK_BUY_CHANNEL = "apk_buy_channel";
    private static final String KEY_OLD_USER = "old_user";

    private static SharedPreferences prefs(Context context) {
        return ChannelStore.getInstance(context).getSharedPreferences(context);
    }

    /** True when the channel was cached as one of a buy-channel APK. */
    public static boolean isApkBuyChannel(Context context) {
        return prefs(context).getBoolean(KEY_APK_BUY_CHANNEL, false);
    }

    /**
     * True for a user who had the app before the SDK first ran on the device: decided on the first
     * call (the app had been updated since its install) and cached.
     */
    public static synchronized boolean isOldUser(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(KEY_OLD_USER)) {
            boolean old = false;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                old = info.lastUpdateTime > info.firstInstallTime;
            } catch (Exception e) {
                BuyChannelLog.error("[BuyCacheUtils::isOldUser] " + e);
            }
            sp.edit().putBoolean(KEY_OLD_USER, old).commit();
        }
        return sp.getBoolean(KEY_OLD_USER, false);
    }
}
