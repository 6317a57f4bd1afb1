// Stand-in for the commerce ad SDK (com.cs.bd.ad): keeps the client params and init values it is
// given; serves no ads.
package com.cs.bd.ad;

import android.content.Context;

import com.cs.bd.ad.params.ClientParams;

public final class AdSdkApi {
    private static ClientParams clientParams;
    private static boolean logEnabled;
    private static String processName;
    private static String userId;
    private static String channel;

    private AdSdkApi() {
    }

    public static void setClientParams(Context context, ClientParams params) {
        clientParams = params;
    }

    /** The params last set, or null. */
    public static ClientParams getClientParams() {
        return clientParams;
    }

    public static void setEnableLog(boolean enable) {
        logEnabled = enable;
    }

    public static void initSDK(Context context, String processName, String userId, String goId, String channel,
                               Object extra) {
        AdSdkApi.processName = processName;
        AdSdkApi.userId = userId;
        AdSdkApi.channel = channel;
    }
}
