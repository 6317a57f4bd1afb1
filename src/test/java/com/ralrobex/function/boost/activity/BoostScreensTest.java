/*
 * Tests the boost screens and the list screens around them under Robolectric. Three fake running
 * processes are shared by every test, one of them installed as a system app, and boosting is
 * observed through the shadow activity manager, started activities and the BoostHelper singleton.
 * The static helpers here, for fragment lookup, row text, view text and clicks, are also used by
 * the battery tests. They find fragments by their class-name tag and drain the main looper so that
 * pending fragment work has run.
 */
package com.ralrobex.function.boost.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.garvira.ui.activity.main.ActivityNavigator;
import com.ralrobex.cache.TempDataStore;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.config.TestConfigs;
import com.ralrobex.event.EventBus;
import com.ralrobex.event.EventSubscriber;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.accessibility.BoostAccessibilityService;
import com.ralrobex.function.boost.fragment.*;
import com.ralrobex.function.result.event.FullScreenResultShownEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class BoostScreensTest {
    private Application app;
    private ShadowActivityManager am;
    private final EventBus bus = EventBus.newInstance();
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Process ids run 100, 101 and 102 in list order. com.sys is also installed with
        // FLAG_SYSTEM, so the boost lists leave it out.
        am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String pkg : new String[]{"com.a.one", "com.b.two", "com.sys"}) {
            list.add(new ActivityManager.RunningAppProcessInfo(pkg, list.size() + 100, new String[]{pkg}));
        }
        am.setProcesses(list);
        install("com.sys", ApplicationInfo.FLAG_SYSTEM);
        // The subscriber records every event posted during a test, so the ad test can check the
        // most recent one.
        bus.register(new EventSubscriber<Object>() {
            @Override
            public void onEventMainThread(Object e) {
                events.add(e);
            }
        });
    }

    @After
    public void tearDown() {
        bus.unregisterAll();
    }

    /**
     * Adds a package to the shadow package manager with the given ApplicationInfo flags and
     * returns that ApplicationInfo, so a caller can attach it to a ResolveInfo.
     */
    private ApplicationInfo install(String pkg, int flags) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(p);
        return p.applicationInfo;
    }

    /**
     * Reads every adapter item of the fragment's app_list as a string and sorts them, so
     * assertions do not depend on adapter order.
     */
    public static List<String> rows(Fragment f) {
        ListView lv = f.getView().findViewById(R.id.app_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(lv.getAdapter().getItem(i).toString());
        Collections.sort(out);
        return out;
    }

    public static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Drains the looper before the lookup so that committed transactions have added the fragment.
     * Returns null if no fragment carries that class-name tag.
     */
    public static Fragment frag(FragmentActivity a, Class<?> c) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag(c.getName());
    }

    /**
     * Drains the looper after the click so that transactions or starts posted by the handler are
     * visible to the next assertion.
     */
    public static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends FragmentActivity> T launch(Class<T> c) {
        return Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
    }

    /**
     * Removes and returns the class name of the next started activity, or null when none remain.
     */
    private String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void boostKillsRunningAppsLessIgnoredAndShowsWhatWasFreed() {
        // With com.b.two ignored and com.sys a system app, only com.a.one is left to boost out of
        // the three processes.
        BoostHelper.getInstance().addToIgnoreList("com.b.two");
        BoostMainActivity a = Robolectric.buildActivity(BoostMainActivity.class,
                BoostMainActivity.createIntent(app, 0f, 0, 0)).setup().get();
        Fragment main = frag(a, BoostMainFragment.class);
        assertEquals(Arrays.asList("com.a.one"), rows(main));
        // No idle is needed here, because the frag call below drains the looper before it looks
        // for the task fragment.
        main.getView().findViewById(R.id.app_list_details).performClick();
        assertEquals(Arrays.asList("com.a.one"), rows(frag(a, BoostTaskFragment.class)));
        click(main, R.id.app_list_action);
        // The shadow records the last package passed to killBackgroundProcesses, and here that is
        // the single listed app.
        assertEquals("com.a.one", am.getBackgroundPackage());
        assertTrue(BoostHelper.getInstance().isBoostDone());
        assertEquals(NormalBoostDoneActivity.class.getName(), next());
        assertTrue(a.isFinishing());

        NormalBoostDoneActivity done = launch(NormalBoostDoneActivity.class);
        Fragment result = frag(done, NormalBoostingFragment.class);
        // Only the tail of the summary is checked. The freed amount before "from 1 apps" is not
        // fixed by this test.
        assertTrue(text(result, R.id.app_list_summary).endsWith("from 1 apps"));
        result.getView().findViewById(R.id.app_list_details).performClick();
        assertEquals(Arrays.asList("com.a.one"), rows(frag(done, BoostTaskFragment.class)));
        click(result, R.id.app_list_action);
        assertTrue(done.isFinishing());
    }

    @Test
    public void boostGoesThroughAccessibilityAidWhenServiceEnabled() {
        // Listing BoostAccessibilityService in the enabled-services setting is what routes the
        // boost through the accessibility screen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, BoostAccessibilityService.class).flattenToString());
        BoostMainActivity a = launch(BoostMainActivity.class);
        frag(a, BoostMainFragment.class).getView().findViewById(R.id.app_list_action).performClick();
        assertEquals(AccessibilityBoostAidActivity.class.getName(), next());
        // The handed-over list holds the 2 non-system processes out of the 3 fake ones. Nothing is
        // killed directly and boost-done stays unset.
        assertEquals(2, ((List<?>) TempDataStore.get("key_to_boost_running_apps")).size());
        assertNull(am.getBackgroundPackage());
        assertFalse(BoostHelper.getInstance().isBoostDone());
        assertTrue(a.isFinishing());
    }

    @Test
    public void openBoostAfterBoostShowsAlreadyDoneScreenThatLoadsAdsWhenShown() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing has been marked done yet, so the navigator opens the normal boost screen.
        ActivityNavigator.openBoost(home, 0f, 0, 0);
        assertEquals(BoostMainActivity.class.getName(), next());
        BoostHelper.getInstance().markBoostDone();
        ActivityNavigator.openBoost(home, 0f, 0, 0);
        assertEquals(AlreadyBoostDoneActivity.class.getName(), next());

        TestConfigs.reset();
        // Config id 855 is updated with both done flags set to 1, and this makes the already-done
        // screen fill the ad container and post FullScreenResultShownEvent.
        ConfigManager.getInstance().updateConfig(855, new JSONArray("[{\"done_banner\":1,\"done_fullscreen\":1}]"));
        ActivityController<AlreadyBoostDoneActivity> c = Robolectric.buildActivity(AlreadyBoostDoneActivity.class).setup();
        AlreadyBoostDoneActivity done = c.get();
        ViewGroup texts = (ViewGroup) ((ViewGroup) done.findViewById(R.id.memory_boosting_done_layout)).getChildAt(0);
        assertEquals(app.getString(R.string.boost_already_done_before), ((TextView) texts.getChildAt(0)).getText().toString());
        assertTrue(events.get(events.size() - 1) instanceof FullScreenResultShownEvent);
        assertTrue(((ViewGroup) done.findViewById(R.id.boost_done_ad_container)).getChildCount() > 0);
        ((ViewGroup) done.findViewById(R.id.memory_boosting_title_layout)).getChildAt(0).performClick();
        assertTrue(done.isFinishing());
        c.destroy();
    }

    @Test
    public void ignoreListIsKeptRemovesAndAddsApps() {
        BoostHelper.getInstance().addToIgnoreList("com.a.one");
        BoostHelper.getInstance().addToIgnoreList("com.b.two");
        // init runs after both packages are ignored, so the list screen starts with both of them.
        BoostHelper.init(app);
        IgnoreListActivity a = Robolectric.buildActivity(IgnoreListActivity.class,
                IgnoreListActivity.createIntent(app, 0)).setup().get();
        Fragment f = frag(a, IgnoreListFragment.class);
        assertEquals(Arrays.asList("com.a.one", "com.b.two"), rows(f));
        ListView lv = f.getView().findViewById(R.id.app_list);
        // Adapter order is not fixed, so the position of com.a.one is found first. With two items,
        // it is either 0 or 1.
        int i = lv.getAdapter().getItem(0).equals("com.a.one") ? 0 : 1;
        // Clicking an entry removes it from the ignore list, and the list then shows only
        // com.b.two.
        shadowOf(lv).performItemClick(i);
        assertEquals(Arrays.asList("com.b.two"), rows(f));
        f.getView().findViewById(R.id.app_list_details).performClick();
        assertEquals(AddToIgnoreListActivity.class.getName(), next());

        // Both are installed as user apps. com.b.two is already ignored, so the add screen offers
        // only com.c.three.
        install("com.b.two", 0);
        install("com.c.three", 0);
        AddToIgnoreListActivity add = launch(AddToIgnoreListActivity.class);
        Fragment af = frag(add, AddToIgnoreListFragment.class);
        assertEquals(Arrays.asList("com.c.three"), rows(af));
        shadowOf((ListView) af.getView().findViewById(R.id.app_list)).performItemClick(0);
        assertTrue(add.isFinishing());
        // Picking an app adds it to the ignore list and closes the add screen, so the set ends as
        // {com.b.two, com.c.three}.
        assertEquals(new java.util.HashSet<>(Arrays.asList("com.b.two", "com.c.three")),
                BoostHelper.getInstance().getIgnoreList());
    }

    @Test
    public void autostartListShowsSystemBootReceiversOnly() {
        // Each package gets a receiver that resolves ACTION_BOOT_COMPLETED. Only com.sys is
        // flagged as a system app, and only it may appear in the list.
        for (String pkg : new String[]{"com.sys", "com.user"}) {
            ResolveInfo r = new ResolveInfo();
            r.activityInfo = new ActivityInfo();
            r.activityInfo.packageName = pkg;
            r.activityInfo.name = pkg + ".Boot";
            r.activityInfo.applicationInfo = install(pkg, pkg.equals("com.sys") ? ApplicationInfo.FLAG_SYSTEM : 0);
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), r);
        }
        AutostartSystemListActivity a = launch(AutostartSystemListActivity.class);
        assertEquals(Arrays.asList("com.sys"), rows(frag(a, AutostartSystemListFragment.class)));
    }

    @Test
    public void rootBoostingBoostsRunningAppsAndClosesWithItsFragment() {
        BoostHelper.getInstance().addToIgnoreList("com.a.one");
        // Root boosting starts on launch. With com.a.one ignored, com.b.two is the app killed.
        RootBoostingActivity a = launch(RootBoostingActivity.class);
        Fragment f = frag(a, RootBoostingFragment.class);
        assertEquals("com.b.two", am.getBackgroundPackage());
        assertTrue(BoostHelper.getInstance().isBoostDone());
        assertTrue(text(f, R.id.app_list_summary).endsWith("from 1 apps"));
        click(f, R.id.app_list_action);
        assertTrue(a.isFinishing());
    }
}
