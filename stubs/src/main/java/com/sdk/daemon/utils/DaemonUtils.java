// Stand-in for the keep-alive (daemon) library's helpers: enables the named boot receiver.
package com.sdk.daemon.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class DaemonUtils {

    public static void setBootReceiver(Context context, String className) {
        try {
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, className),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (RuntimeException ignored) {
            // component not declared
        }
    }
}
