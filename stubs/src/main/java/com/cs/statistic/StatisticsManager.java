// Stand-in for the second statistics SDK: keeps the basic info and a persisted user id.
package com.cs.statistic;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class StatisticsManager {

    private static StatisticsManager instance;
    public static String packageName;
    public static String channel;
    public static String providerAuthority;

    private boolean logEnabled;

    public static void initBasicInfo(String pkg, String channelCode, String authority) {
        packageName = pkg;
        channel = channelCode;
        providerAuthority = authority;
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cs_statistic", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
