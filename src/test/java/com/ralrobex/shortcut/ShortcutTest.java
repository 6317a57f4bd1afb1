/*
 * Tests the home-screen shortcut features. The settings menu opens a shortcut list with a single
 * app-icon row, and its button pins a shortcut labelled with the app name plus "+". The two boost
 * helpers reach different boost screens: one sends the legacy launcher INSTALL_SHORTCUT broadcast,
 * the other pins through ShortcutManager. The shortcut boost activity kills background packages
 * not on the ignore list, marks the boost done, shows its animation view, toasts the count and
 * finishes.
 */
package com.ralrobex.shortcut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.menu.activity.MenuSettingV2Activity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsListsAppIconShortcutAndPinsIt() {
        // ShortcutSettingBean holds static state, so it is reset first and APP_ICON starts out not
        // created.
        ShortcutSettingBean.reset();
        MenuSettingV2Activity menu = Robolectric.buildActivity(MenuSettingV2Activity.class).setup().get();
        menu.findViewById(R.id.menu_shortcut).performClick();
        // The menu item starts the shortcut settings activity, and that same intent is used to
        // build it.
        Intent next = shadowOf(menu).getNextStartedActivity();
        ShortcutSettingActivity a = Robolectric.buildActivity(ShortcutSettingActivity.class, next).setup().get();
        ListView list = a.findViewById(R.id.shortcut_setting_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(app.getString(R.string.app_name),
                ((TextView) row.findViewById(R.id.shortcut_setting_item_title)).getText().toString());
        row.findViewById(R.id.shortcut_setting_item_btn).performClick();
        assertTrue(ShortcutSettingBean.APP_ICON.isCreated());
        List<ShortcutInfo> pinned = shortcuts().getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The pinned label is the app name followed by "+", so a name "X" gives "X+".
        assertEquals(app.getString(R.string.app_name) + "+", pinned.get(0).getShortLabel().toString());
    }

    @Test
    public void boostShortcutsTargetTheBoostScreens() {
        // Goes through the legacy launcher broadcast. The last broadcast sent is taken to be the
        // one addBoostShortcut produced.
        ShortcutHelper.addBoostShortcut(app);
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        Intent sent = all.get(all.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
        assertEquals(app.getString(R.string.shortcut_boost), sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortcutBoostAniActivity.class.getName(), target.getComponent().getClassName());

        // This helper pins through ShortcutManager instead. Its target is
        // ShortcutPowerBoostActivity, not the animation activity the broadcast shortcut opens.
        BoostHelper.getInstance().addShortcut();
        // Robolectric gives each test a fresh application, so the first pinned shortcut here is
        // the one just added.
        ShortcutInfo pinned = shortcuts().getPinnedShortcuts().get(0);
        assertEquals(ShortcutPowerBoostActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
    }

    @Test
    public void shortcutBoostSkipsIgnoredAppsMarksDoneAndClosesWhenAnimationEnds() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A single process, "a" with pid 7, carries two packages. com.b is put on the ignore list,
        // so only com.a should be killed.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo("a", 7, null);
        p.pkgList = new String[]{"com.a", "com.b"};
        shadowOf(am).setProcesses(Arrays.asList(p));
        BoostHelper.getInstance().addToIgnoreList("com.b");
        long start = SystemClock.uptimeMillis();
        ShortcutBoostAniActivity a = Robolectric.buildActivity(ShortcutBoostAniActivity.class).setup().get();
        // The shadow records the last package passed to killBackgroundProcesses, which must be the
        // one package not ignored.
        assertEquals("com.a", shadowOf(am).getBackgroundPackage());
        assertTrue(BoostHelper.getInstance().isBoostDone());
        assertTrue(shadowOf(a).getContentView() instanceof ShortcutBoostAnimView);
        assertTrue(a.isFinishing());
        // At least 1800 ms of simulated uptime must have passed during setup, so the activity
        // finished only after a delay of that length.
        assertTrue(SystemClock.uptimeMillis() - start >= 1800);
        // The toast is formatted with a count of 1, the single package that was killed.
        assertEquals(app.getString(R.string.shortcut_boost_done, 1), ShadowToast.getTextOfLatestToast());
    }

    private ShortcutManager shortcuts() {
        return (ShortcutManager) app.getSystemService(Context.SHORTCUT_SERVICE);
    }
}
