package com.ralrobex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.garvira.application.SecureApplication;
import com.ralrobex.privacy.PrivacyHelper;

import cleanmaster.cleanupspeedup.R;

/**
 * Build and device facts: channel (manifest meta-data "channel", numeric code from resources),
 * install time, version, network, release build and the default config switch.
 */
public class IntentHelper {

    /** The meta-data "channel" of the application, else the package name. */
    public static String getChannelName(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object channel = meta == null ? null : meta.get("channel");
            if (channel != null) {
                return channel.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // falls back to the package
        }
        return context.getPackageName();
    }

    public static String getChannelCode(Context context) {
        return context.getString(R.string.channel_code);
    }

    /** First install time of the package, 0 when it is not installed. */
    public static long getInstallTime(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Background SDKs may start only once the user has agreed to the privacy terms. */
    public static boolean isAutoStartEnabled() {
        return PrivacyHelper.isPrivacyAgreed();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) SecureApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isReleaseBuild(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /** Value of a config switch while no config has been served. */
    public static boolean getDefaultSwitch() {
        return SecureApplication.getAppContext().getResources().getBoolean(R.bool.default_switch);
    }
}
