package com.garvira.application;

import android.content.Context;

import com.ralrobex.util.IntentHelper;

public class AppVariantFactory {

    private static String channelName;

    public static SdkAppDelegate selectDelegate(Context context) {
        String channel = getChannel(context);
        // A null channel becomes empty so the switch cannot throw; it then falls through to the SDK
        // delegate.
        if (channel == null) {
            channel = "";
        }
        // only the main package gets the full delegate
        switch (channel) {
            case "cleanmaster.cleanupspeedup":
                return new FullAppDelegate();
            default:
                break;
        }

        return new SdkAppDelegate();
    }

    public static String getChannel(Context context) {
        // The first value read is cached for the life of the process.
        if (channelName == null) {
            synchronized (AppVariantFactory.class) {
                if (channelName == null) {
                    channelName = IntentHelper.getChannelName(context);
                }
            }
        }

        return channelName;
    }
}
