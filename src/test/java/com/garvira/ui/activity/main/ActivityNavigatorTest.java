/*
 * A Robolectric test opens each feature screen through ActivityNavigator from the main activity
 * and checks which first-use flag each call clears. Then it starts every launched activity to
 * confirm it builds. Started intents are read back newest first, so the target list runs in
 * reverse call order.
 */
package com.garvira.ui.activity.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralrobex.function.appmanager.activity.AppManagerActivity;
import com.ralrobex.function.boost.activity.IgnoreListActivity;
import com.ralrobex.function.clean.activity.CleanMainActivity;
import com.ralrobex.function.cpu.activity.CpuActivity;
import com.ralrobex.function.menu.activity.MenuSettingV2Activity;
import com.ralrobex.model.LauncherModel;
import com.ralrobex.util.prefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    @Test
    @SuppressWarnings("unchecked")
    public void firstUseFlagsAndEachTargetOpens() {
        SharedPrefs p = LauncherModel.getInstance().getPreferences();
        p.putBoolean("key_first_install_open_boost", false);
        Activity main = Robolectric.buildActivity(SecureMainActivity.class).setup().get();
        ActivityNavigator.openSettings(main);
        ActivityNavigator.openIgnoreList(main, 0);
        ActivityNavigator.openAppManager(main, 1);
        // Settings, ignore list and app manager leave key_first_enter_fun set; openCpu is the call
        // that clears it.
        assertTrue(p.getBoolean("key_first_enter_fun", true));
        ActivityNavigator.openCpu(main);
        assertFalse(p.getBoolean("key_first_enter_fun", true));
        assertTrue(p.getBoolean("key_first_auto_boost_ad", true));
        // openCleanMain is the call that clears key_first_auto_boost_ad.
        ActivityNavigator.openCleanMain(main, 1);
        assertFalse(p.getBoolean("key_first_auto_boost_ad", true));
        for (Class<?> target : new Class<?>[]{CleanMainActivity.class, CpuActivity.class,
                AppManagerActivity.class, IgnoreListActivity.class, MenuSettingV2Activity.class}) {
            Intent i; // latest first
            // Skips intents without a component until the next explicit screen.
            do i = shadowOf(main).getNextStartedActivity(); while (i.getComponent() == null);
            assertEquals(target.getName(), i.getComponent().getClassName());
            // The unchecked cast lets buildActivity accept the Class<?> target.
            Activity opened = Robolectric.buildActivity((Class<Activity>) target, i).setup().get();
            assertFalse(opened.isFinishing());
            assertNotNull(opened.findViewById(android.R.id.content));
        }
    }
}
