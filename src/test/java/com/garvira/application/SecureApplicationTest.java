/*
 * Robolectric tests of what the app's Application sets up at start, and of helpers it relies on.
 * They cover the daemon configuration, the started guard service and registered receivers, and
 * TaskExecutor's pool, single thread and main queue. Other tests check delegate choice by channel,
 * private-dir path mapping and the Coconut parameters built from ad client params. The tests share
 * the Robolectric application; the channel test changes a static field by reflection and restores
 * it in finally so later tests see the original.
 */
package com.garvira.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.coconut.tree.CoconutSdk;
import com.coconut.tree.Params;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.params.ClientParams;
import com.ralrobex.service.GuardService;
import com.ralrobex.util.prefs.SharedPrefs;
import com.sdk.daemon.DaemonClient;
import com.sdk.daemon.DaemonConfiguration;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SecureApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startSetsUpDaemonReceiversExecutorAndFullDelegate() {
        assertTrue(app instanceof SecureApplication);
        // The default build must take the full variant, unlike the other-channel case below.
        assertTrue(SecureApplication.isFullVersion());
        DaemonConfiguration config = DaemonClient.getInstance().getConfiguration();
        assertEquals(GuardService.class.getName(), config.persistentNames.serviceName);
        assertEquals("cleanmaster.cleanupspeedup:vprocess", config.daemonNames.processName);
        assertEquals(GuardService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        String receivers = "";
        // Joins receiver class simple names with spaces, so each expected name can be found as a
        // substring.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            receivers += w.getBroadcastReceiver().getClass().getSimpleName() + " ";
        }
        for (String c : "FloatServiceReceiver InstallReceiver WidgetBoost11 BootCompleteReceiver ADBroadcastReceiver".split(" ")) {
            assertTrue(c, receivers.contains(c));
        }
        // The executor's main queue must be the very queue that Robolectric's main looper drains.
        assertSame(Looper.getMainLooper().getQueue(), TaskExecutor.mainQueue);
        assertNotNull(FullAppDelegate.getRequestQueue());
        assertNotNull(AdSdkApi.getClientParams());
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        // Both values are written during start, so any positive value shows the start bookkeeping
        // ran.
        assertTrue(prefs.getLong("key_startup_count", 0) > 0 && prefs.getLong("key_user_first_start_time", 0) > 0);
    }

    @Test
    public void otherChannelGetsSdkDelegate() throws Exception {
        Field f = AppVariantFactory.class.getDeclaredField("channelName");
        f.setAccessible(true);
        // The field is saved and then cleared so selectDelegate runs with it null; the finally
        // block puts the saved value back.
        Object saved = f.get(null);
        try {
            f.set(null, null);
            // Setting the manifest metadata channel to "other" must make selectDelegate return an
            // SdkAppDelegate.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("channel", "other");
            assertEquals(SdkAppDelegate.class, AppVariantFactory.selectDelegate(app).getClass());
        } finally {
            f.set(null, saved);
        }
    }

    @Test
    public void taskExecutorRunsOnItsThreadsWithinCoreLimitsAndRemovesTasks() throws Exception {
        final BlockingQueue<String> names = new LinkedBlockingQueue<>();
        final CountDownLatch release = new CountDownLatch(1);
        // Eight tasks each block up to five seconds on the latch, so only as many run at once as
        // the pool lets start.
        for (int i = 0; i < 8; i++) {
            TaskExecutor.executeTask(() -> {
                names.add(Thread.currentThread().getName());
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            });
        }
        // Expected concurrency is the processor count clamped to 2..6: 8 processors give 6 and 1
        // gives 2.
        int expected = Math.min(6, Math.max(2, Runtime.getRuntime().availableProcessors()));
        for (int i = 0; i < 100 && names.size() < expected; i++) Thread.sleep(20);
        // The extra wait shows that no more than the expected count start; the remaining tasks
        // wait rather than run.
        Thread.sleep(100);
        assertEquals(expected, names.size());
        assertTrue(names.peek().startsWith("secure_thread_pool"));
        // Releasing the latch lets the blocked tasks finish before the single-thread check.
        release.countDown();
        BlockingQueue<String> single = new LinkedBlockingQueue<>();
        TaskExecutor.postSingle(() -> single.add(Thread.currentThread().getName()));
        // poll waits up to two seconds for the single thread to run the task and report its name.
        assertEquals("secure-single-async-thread", single.poll(2, TimeUnit.SECONDS));
        Runnable main = () -> single.add("main");
        TaskExecutor.postMainDelayed(main, 1000);
        // The task is removed before its 1000 ms delay passes, so idling two seconds must run
        // nothing.
        TaskExecutor.removeTask(main);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(single.isEmpty());
    }

    @Test
    public void innerPathKeepsFirstSegmentAsPrivateDir() {
        File dir = app.getDir("db", Context.MODE_PRIVATE);
        // The first path segment names the private dir: db/a/b.txt maps to a/b.txt inside
        // getDir("db"), and a lone segment maps to the dir itself.
        assertEquals(new File(dir, "a/b.txt").getAbsolutePath(), StoragePaths.InnerPathResolver.getInnerPath(app, "db/a/b.txt"));
        assertEquals(app.getDir("plain", Context.MODE_PRIVATE).getAbsolutePath(),
                StoragePaths.InnerPathResolver.getInnerPath(app, "plain"));
    }

    @Test
    public void coconutParamsFromResourcesAndLocalParams() {
        // A useFrom of "3" must give userFrom 3; the other fields come from resources and the
        // fixed client params.
        Params p = coconut("3");
        assertEquals("1", p.cid);
        assertEquals(1, p.channel);
        assertEquals("1", p.dataChannel);
        assertEquals(105, p.statisticsProductId);
        // 123 is the install timestamp given to ClientParams in coconut().
        assertEquals(123L, p.installTimestamp);
        assertEquals(Integer.valueOf(3), p.userFrom);
        assertFalse(p.logEnable || p.testServer);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The avoid listener must report an activity by its full class name.
        assertEquals("android.app.Activity",
                CoconutSdk.getInstance(app).getAvoidListener().getAvoidActivityFullName(activity));
        // A negative, non-numeric or null useFrom yields no userFrom.
        assertNull(coconut("-1").userFrom);
        assertNull(coconut("abc").userFrom);
        assertNull(coconut(null).userFrom);
        // initWithChannel must set the buy channel and userFrom while keeping the client params'
        // install time.
        CoconutHelper.initWithChannel(app, "buy", 7);
        p = CoconutSdk.getInstance(app).getParams();
        assertEquals("buy", p.buyChannel);
        assertEquals(Integer.valueOf(7), p.userFrom);
        assertEquals(123L, p.installTimestamp);
    }

    /**
     * Installs new ad client params with the given useFrom, re-inits Coconut and returns its
     * params; each call replaces the previous client params.
     */
    private Params coconut(String useFrom) {
        ClientParams cp = new ClientParams("b", 123L, false);
        cp.setUseFrom(useFrom);
        AdSdkApi.setClientParams(app, cp);
        CoconutHelper.init(app);
        return CoconutSdk.getInstance(app).getParams();
    }
}
