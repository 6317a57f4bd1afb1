package com.sdk.buychannel_zh;

public class BuySdkConstants {
    /** AppsFlyer dev key of the app; a placeholder until the app gets its own. */
    public static final String AF_DEV_KEY = "YOUR_AF_DEV_KEY";
}
