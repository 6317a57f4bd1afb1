package com.ralrobex.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cleanmaster.cleanupspeedup.R;

/**
 * Tells the user that a permission can now only be granted in the system settings, and opens them.
 */
public class PermissionDialog {

    /**
     * requestCode is passed to startActivityForResult; -1 starts the settings without a result.
     * Cancel (button, back or outside) goes to the cancel listener.
     */
    public static AlertDialog show(final Activity activity, final int requestCode, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(R.string.permission_dialog_message)
                .setPositiveButton(R.string.permission_dialog_settings, (d, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
                .setOnCancelListener(cancelListener)
                .create();
        dialog.show();
        return dialog;
    }
}
