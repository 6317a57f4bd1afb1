/*
 * Gives the SDK's classes one shared preferences file and stores raw conversion data in it. The
 * lazily created singleton keeps the application context for save. getSharedPreferences opens the
 * file through whatever context it is given.
 */
package com.sdk.buychannel_zh.internal;

import android.content.Context;
import android.content.SharedPreferences;

/** The buy-channel SDK's one preferences file. */
public class ChannelStore {
    private static final String PREFS_NAME = "buychannel_sdk";
    private static final String KEY_RAW_DATA = "conversion_data_raw";
    private static ChannelStore instance;
    private final Context context;

    private ChannelStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ChannelStore getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelStore(context);
        }
        return instance;
    }

    public SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Keeps the raw AppsFlyer conversion data. */
    public void save(String conversionDataJson) {
        // commit writes synchronously, so the data is on disk when save returns.
        getSharedPreferences(context).edit().putString(KEY_RAW_DATA, conversionDataJson).commit();
    }
}
