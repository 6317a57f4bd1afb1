/*
 * Checks that the app manager screen lists only visible APK files found on external storage.
 * Tapping one opens an install dialog whose button starts the system installer through the app's
 * file provider and closes the dialog.
 */
package com.ralrobex.function.appmanager.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Test
    public void listsApkFilesAndTapOpensInstallDialogThatInstalls() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "Download/game.apk"));
        // A file under a dot folder and a non-APK file must both stay out of the list.
        write(new File(root, ".hidden/secret.apk"));
        write(new File(root, "notes.txt"));
        AppManagerActivity a = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ListView list = a.findViewById(R.id.app_manager_list);
        // The scan finishes off the main thread, so the list is polled for up to 100 rounds of 20
        // ms, draining the looper each time.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("game.apk", ((TextView) dialog.findViewById(com.cs.bd.ad.R.id.title)).getText().toString());
        TextView install = dialog.findViewById(R.id.install);
        assertEquals(a.getString(R.string.common_install), install.getText().toString());
        install.performClick();
        // The install intent is recorded on the application, not the activity.
        Intent intent = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The APK is shared as a content URI under the app's file provider authority.
        assertEquals("cleanmaster.cleanupspeedup.fileprovider", intent.getData().getAuthority());
        assertFalse(dialog.isShowing());
    }

    private static void write(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 2048 zero bytes give each file a non-zero size.
            out.write(new byte[2048]);
        }
    }
}
