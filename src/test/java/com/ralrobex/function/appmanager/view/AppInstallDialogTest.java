/*
 * Checks that the install dialog's button compares the file's version with the installed package:
 * newer reads update, same reads install, older reads delete. Deleting removes the file and tells
 * the listener once, without starting anything. Also checks the toast-text lookup by code.
 */
package com.ralrobex.function.appmanager.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.function.appmanager.bean.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInstallDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void buttonFollowsVersionCompareAndDeleteTellsListener() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.x";
        installed.versionCode = 5;
        // The shadow package manager now reports com.x at version 5.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        assertEquals(activity.getString(R.string.common_update), button(dialog(6, "/none.apk")).getText().toString());
        // The path need not exist for the button label to be chosen.
        assertEquals(activity.getString(R.string.common_install), button(dialog(5, "/none.apk")).getText().toString());

        File apk = File.createTempFile("old", ".apk");
        AppInstallDialog old = dialog(4, apk.getPath());
        List<AppInfo> deleted = new ArrayList<>();
        old.setOnInstallListener(deleted::add);
        // Version 4 is older than the installed 5.
        assertEquals(activity.getString(R.string.common_delete), button(old).getText().toString());
        button(old).performClick();
        assertFalse(apk.exists());
        assertEquals(1, deleted.size());
        // Delete starts no installer.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void toastWordsByIndex() {
        assertEquals(R.string.tip_press_again_to_exit, ZToastEnum.getWordsByIndex(10201));
        assertEquals(R.string.common_no_sdcard, ZToastEnum.getWordsByIndex(10001));
        // A code with no entry gives -1.
        assertEquals(-1, ZToastEnum.getWordsByIndex(10100));
    }

    private AppInstallDialog dialog(int versionCode, String path) {
        AppInstallDialog d = new AppInstallDialog(activity, new AppInfo("X", path, "1 KB", "com.x", versionCode));
        d.show();
        return d;
    }

    private static TextView button(AppInstallDialog d) {
        return d.findViewById(R.id.install);
    }
}
