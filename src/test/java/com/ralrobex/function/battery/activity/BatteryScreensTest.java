/*
 * Drives the battery-saving flow end to end under Robolectric: the main screen lists running apps
 * and stops them, the done screens list what was stopped, and the navigator picks the already-done
 * screen once saving has happened. Fake processes, a sticky battery broadcast, singleton state in
 * BoostHelper and a config update set each scene up. The fragment, text, row and click helpers
 * come from BoostScreensTest. Each of them drains the main looper, so fragment transactions have
 * run before a view is read.
 */
package com.ralrobex.function.battery.activity;

import static com.ralrobex.function.boost.activity.BoostScreensTest.click;
import static com.ralrobex.function.boost.activity.BoostScreensTest.frag;
import static com.ralrobex.function.boost.activity.BoostScreensTest.rows;
import static com.ralrobex.function.boost.activity.BoostScreensTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.garvira.ui.activity.main.ActivityNavigator;
import com.garvira.ui.activity.main.SecureMainActivity;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.config.TestConfigs;
import com.ralrobex.event.EventBus;
import com.ralrobex.event.EventSubscriber;
import com.ralrobex.function.battery.fragment.BatteryDoneFragment;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.fragment.BoostMainFragment;
import com.ralrobex.function.boost.fragment.BoostTaskFragment;
import com.ralrobex.function.result.event.FullScreenResultShownEvent;
import com.ralrobex.model.process.ProcessInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class BatteryScreensTest {
    /**
     * Robolectric's application for this test. Its shadow records every started activity, and
     * next() reads them from there.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next started activity off the shadow's queue and returns its class name, or null
     * when nothing more was started. Each call consumes one entry, so an assertion of null means
     * no further start happened.
     */
    private String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void saveStopsRunningAppsMarksDoneAndOpensResult() {
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.a.one", 100, new String[]{"com.a.one"})));
        // Level 45 on a scale of 50 is 45 / 50 = 90%, which is the "Battery 90%" that the summary
        // must show.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // The sticky broadcast is settled before the activity is built, so the battery level is
        // already there when the screen reads it.
        shadowOf(Looper.getMainLooper()).idle();
        BatteryMainActivity a = Robolectric.buildActivity(BatteryMainActivity.class,
                BatteryMainActivity.createIntent(app, 0f, 0, 0)).setup().get();
        Fragment f = frag(a, BoostMainFragment.class);
        assertEquals("Battery 90%, 1 apps to stop", text(f, R.id.app_list_summary));
        click(f, R.id.app_list_details);
        // The details button adds a BoostTaskFragment, and its rows are the one fake running
        // package.
        assertEquals(Arrays.asList("com.a.one"), rows(frag(a, BoostTaskFragment.class)));
        click(f, R.id.app_list_action);
        // The shadow activity manager remembers the last package passed to
        // killBackgroundProcesses, so this proves the listed app was stopped.
        assertEquals("com.a.one", am.getBackgroundPackage());
        assertTrue(BoostHelper.getInstance().isBatteryDone());
        // Saving battery must set only the battery-done flag and leave the boost-done flag unset.
        assertFalse(BoostHelper.getInstance().isBoostDone());
        assertEquals(NormalBatteryDoneActivity.class.getName(), next());
        assertTrue(a.isFinishing());
    }

    @Test
    public void doneScreensShowStoppedAppsAndOnlyImmersiveGoesHome() {
        // Two boosted processes give the done screen its "Stopped 2 apps" summary, and their
        // labels, One and Two, become the rows of the detail list.
        BoostHelper.getInstance().setBoosted(Arrays.asList(new ProcessInfo("com.a.one", "One"), new ProcessInfo("com.b.two", "Two")));
        NormalBatteryDoneActivity n = Robolectric.buildActivity(NormalBatteryDoneActivity.class).setup().get();
        Fragment f = frag(n, BatteryDoneFragment.class);
        assertEquals("Stopped 2 apps", text(f, R.id.app_list_summary));
        click(f, R.id.app_list_details);
        Fragment task = frag(n, BoostTaskFragment.class);
        assertEquals(Arrays.asList("One", "Two"), rows(task));
        // The action on the task fragment removes that fragment and leaves the activity open. Only
        // the done fragment's action finishes it.
        click(task, R.id.app_list_action);
        assertNull(frag(n, BoostTaskFragment.class));
        assertFalse(n.isFinishing());
        click(f, R.id.app_list_action);
        assertTrue(n.isFinishing());
        // The plain done screen finishes without starting anything else, unlike the immersive one
        // below.
        assertNull(next());

        ImmersiveNormalBatteryDoneActivity im = Robolectric.buildActivity(ImmersiveNormalBatteryDoneActivity.class).setup().get();
        // The immersive variant must set FLAG_FULLSCREEN on its window. The mask test passes
        // whenever that bit is set.
        assertTrue((im.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        click(frag(im, BatteryDoneFragment.class), R.id.app_list_action);
        assertTrue(im.isFinishing());
        assertEquals(SecureMainActivity.class.getName(), next());
    }

    @Test
    public void openBatteryAfterSaveShowsAlreadyDoneScreenThatLoadsAdsWhenShown() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing has been marked done yet, so the navigator opens the normal battery screen.
        ActivityNavigator.openBattery(home, 0f, 0, 0);
        assertEquals(BatteryMainActivity.class.getName(), next());
        BoostHelper.getInstance().markBatteryDone();
        ActivityNavigator.openBattery(home, 0f, 0, 0);
        assertEquals(AlreadyBatteryDoneActivity.class.getName(), next());

        TestConfigs.reset();
        // Config id 855 is updated with both done_banner and done_fullscreen set to 1, and these
        // drive the ad and the full-screen result on the done screen.
        ConfigManager.getInstance().updateConfig(855, new JSONArray("[{\"done_banner\":1,\"done_fullscreen\":1}]"));
        final List<Object> events = new ArrayList<>();
        // A fresh bus collects only FullScreenResultShownEvent. It is unregistered right after
        // setup, so the count below covers only what the activity posts while it is created and
        // shown.
        EventBus bus = EventBus.newInstance();
        bus.register(new EventSubscriber<FullScreenResultShownEvent>() {
            @Override
            public void onEventMainThread(FullScreenResultShownEvent e) {
                events.add(e);
            }
        });
        ActivityController<AlreadyBatteryDoneActivity> c = Robolectric.buildActivity(AlreadyBatteryDoneActivity.class).setup();
        bus.unregisterAll();
        AlreadyBatteryDoneActivity done = c.get();
        // The message text is the first child of the first child of the done layout.
        ViewGroup texts = (ViewGroup) ((ViewGroup) done.findViewById(R.id.memory_boosting_done_layout)).getChildAt(0);
        assertEquals(app.getString(R.string.boost_battery_already_done_before), ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals(1, events.size());
        assertTrue(((ViewGroup) done.findViewById(R.id.boost_done_ad_container)).getChildCount() > 0);
        done.onBackPressed();
        assertTrue(done.isFinishing());
        // Destroying the controller lets the activity tear down after the back press has finished
        // it.
        c.destroy();
    }
}
