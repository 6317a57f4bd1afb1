/*
 * Logs each received broadcast's action and package name, and does nothing else.
 */
package com.ralrobex.function.installisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.util.Logger;

/**
 * Listens to package installs, updates and removals.
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts carry a package: URI whose scheme-specific part is the name; with no
        // data, null is logged.
        String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        Logger.log("InstallReceiver", intent.getAction() + " " + pkg);
    }
}
