/*
 * Tests the screen that boosts apps one at a time through the accessibility service. A list of
 * ProcessInfo placed in TempDataStore feeds the screen. Each per-app result comes back as a new
 * intent carrying a package name and a "what" code, and the screen's reactions show up as started
 * activities and as events caught by a catch-all subscriber. Connection, disconnection and page
 * events posted through SecureApplication stand in for the service.
 */
package com.ralrobex.function.boost.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.garvira.application.SecureApplication;
import com.ralrobex.cache.TempDataStore;
import com.ralrobex.event.EventBus;
import com.ralrobex.event.EventSubscriber;
import com.ralrobex.event.events.*;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.accessibility.event.AccessibilityResultEvent;
import com.ralrobex.function.boost.accessibility.tracker.AccessibilityPageTracker;
import com.ralrobex.function.boost.event.BoostCompleteEvent;
import com.ralrobex.model.process.ProcessInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityBoostAidActivityTest {
    private Application app;
    /**
     * A private bus whose subscriber records every event in order. The test methods then search
     * that list from the end with last().
     */
    private final EventBus bus = EventBus.newInstance();
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        bus.register(new EventSubscriber<Object>() {
            @Override
            public void onEventMainThread(Object e) {
                events.add(e);
            }
        });
    }

    @After
    public void tearDown() {
        // Unregistering after each test keeps subscribers from earlier tests from collecting
        // events.
        bus.unregisterAll();
    }

    /**
     * The activity reads its work list from TempDataStore under this key at setup, so the list
     * must be stored before the activity is built. Calling it with no packages stores an empty
     * list.
     */
    private ActivityController<AccessibilityBoostAidActivity> launch(String... pkgs) {
        List<ProcessInfo> list = new ArrayList<>();
        for (String p : pkgs) list.add(new ProcessInfo(p, p));
        TempDataStore.put("key_to_boost_running_apps", list);
        return Robolectric.buildActivity(AccessibilityBoostAidActivity.class).setup();
    }

    /**
     * Builds the intent that reports one app's outcome, as the service would deliver it to the
     * running activity.
     */
    private static Intent result(String pkg, int what) {
        return new Intent().putExtra("extra_app_package_name", pkg).putExtra("extra_what", what);
    }

    private String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // App-detail starts carry the package in their data URI, so the scheme-specific part is
        // the package name. Other starts fall back to the component class name.
        return i == null ? null : i.getData() != null ? i.getData().getSchemeSpecificPart() : i.getComponent().getClassName();
    }

    /**
     * Scans from newest to oldest and returns the latest event of the given type, or null if none
     * was posted.
     */
    private <T> T last(Class<T> c) {
        for (int i = events.size() - 1; i >= 0; i--) if (c.isInstance(events.get(i))) return c.cast(events.get(i));
        return null;
    }

    @Test
    public void boostsEachAppInTurnAndClosesWhenTheListIsDone() {
        ActivityController<AccessibilityBoostAidActivity> c = launch("com.a.one", "com.b.two");
        assertEquals(AccessibilityBoostAidActivity.class, AccessibilityPageTracker.getPage());
        // Launching opens the page for the first queued package straight away.
        assertEquals("com.a.one", next());
        c.newIntent(result("", 1));
        c.newIntent(result("com.a.one", 1));
        // The empty-package result comes first and the com.a.one result second. Only after both is
        // com.b.two the next page started.
        assertEquals("com.b.two", next());
        assertFalse(c.get().isFinishing());
        // A result for the last package finishes the activity without opening any other screen.
        c.newIntent(result("com.b.two", 3));
        assertTrue(c.get().isFinishing());
        assertNull(next());
        assertTrue(BoostHelper.getInstance().isBoostDone());
        // Of the two results, only com.a.one, reported with what 1, ends up in the task list.
        // com.b.two was reported with what 3.
        assertEquals(1, BoostHelper.getInstance().getTaskList().size());
        assertEquals("com.a.one", BoostHelper.getInstance().getTaskList().get(0).packageName);
        assertFalse(last(BoostCompleteEvent.class).backPressed);
        assertNotNull(last(ServiceStopEvent.class));
        c.destroy();
    }

    @Test
    public void connectedBackAfterCooldownOpensNextScreen() {
        ActivityController<AccessibilityBoostAidActivity> c = launch("com.a.one");
        next();
        SecureApplication.postEvent(new AccessibilityConnectedEvent());
        c.get().onBackPressed();
        assertFalse(c.get().isFinishing());
        // The first back press right after connecting is ignored. After two seconds of looper
        // time, a second press finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        assertEquals(NormalBoostDoneActivity.class.getName(), next());
        assertEquals(3, last(AccessibilityResultEvent.class).resultType);
        assertTrue(last(BoostCompleteEvent.class).backPressed);
        // Leaving by back posts a back-pressed BoostCompleteEvent but no ServiceStopEvent, the
        // reverse of the normal ending in the first test.
        assertNull(last(ServiceStopEvent.class));
        c.destroy();
        // Idling after destroy runs any callbacks still queued so they do not spill into the next
        // test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void disconnectRestoresWindowAndLeavingDisconnectedOpensNothing() {
        // An empty work list finishes the activity at once and starts nothing.
        ActivityController<AccessibilityBoostAidActivity> c = launch();
        assertTrue(c.get().isFinishing());
        assertNull(next());
        c.destroy();

        c = launch("com.a.one");
        next();
        int full = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // While working, the window keeps FLAG_FULLSCREEN. A disconnect followed by five seconds
        // of looper time must clear it.
        assertEquals(full, c.get().getWindow().getAttributes().flags & full);
        SecureApplication.postEvent(new AccessibilityConnectedEvent());
        SecureApplication.postEvent(new AccessibilityDisconnectedEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, c.get().getWindow().getAttributes().flags & full);

        SecureApplication.postEvent(new AccessibilityConnectedEvent());
        c.newIntent(result("com.a.one", 4));
        // A what 4 result and then a page event close the screen. No next screen is opened and no
        // AccessibilityResultEvent is posted.
        SecureApplication.postEvent(new BoostPageEvent());
        assertTrue(c.get().isFinishing());
        assertNull(next());
        assertNull(last(AccessibilityResultEvent.class));
        c.destroy();
    }
}
