/*
 * Reads the device's Android ID, giving an empty string instead of null when none is available.
 */
package com.sdk.buychannel_zh.util;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdUtils {
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
