// Stand-in for the full-screen ad library (com.cs.bd.fwad): keeps the params it is given; shows
// no ads.
package com.cs.bd.fwad.api;

import android.content.Context;

public final class FwadApi {
    private static boolean testServer;
    private static Params otherParams;
    private static String buyChannel;
    private static Integer userFrom;
    private static String channel;

    private FwadApi() {
    }

    public static void setsTestServer(boolean test) {
        testServer = test;
    }

    public static void setOtherParams(Context context, Params params) {
        otherParams = params;
    }

    public static void init(Context context, String buyChannel, Integer userFrom, String channel) {
        setParam(context, buyChannel, userFrom, channel);
    }

    public static void setParam(Context context, String buyChannel, Integer userFrom, String channel) {
        FwadApi.buyChannel = buyChannel;
        FwadApi.userFrom = userFrom;
        FwadApi.channel = channel;
    }

    public static class Params {
        private long installTime;
        private boolean upgradeUser;

        public Params setInstallTime(long installTime) {
            this.installTime = installTime;
            return this;
        }

        public Params setIsUpgradeUser(boolean upgradeUser) {
            this.upgradeUser = upgradeUser;
            return this;
        }
    }
}
