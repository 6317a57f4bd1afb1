/*
 * Checks that starting the A/B schedule task manager fetches the configs with ids 853, 854 and 855
 * from the configured server at once, and again when its elapsed-realtime alarm fires. A local
 * HttpServer is reached through a replaced default ProxySelector. It answers every request with
 * one JSON array whose launching_popup value follows the popup field. Changing that field before
 * firing the alarm lets the test see the second fetch reach the beans.
 */
package com.ralrobex.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import cleanmaster.cleanupspeedup.R;
import com.garvira.application.SecureApplication;
import com.ralrobex.config.*;
import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AbTestScheduleTaskManagerTest {
    /**
     * The server's handler thread reads this field and the test thread writes it, hence volatile.
     * It is set to 0 before the alarm so that only a refetch can turn launching_popup off.
     */
    private volatile int popup = 1;

    /**
     * Runs both before and after each test, so config state from this test does not reach other
     * tests.
     */
    @Before
    @After
    public void reset() throws Exception {
        TestConfigs.reset();
    }

    /**
     * Polls up to 250 times with a 20 ms sleep, about 5 s in all. Each round idles the main looper
     * so posted callbacks can run. If the condition never held, the final assert fails.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startFetchesConfigsNowAndOnAlarm() throws Exception {
        Set<String> asked = new ConcurrentSkipListSet<>();
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            asked.add(x.getRequestURI().toString());
            // The body is the same for every path. clean_lockscreen is sent as the string "1"
            // while the other keys are numbers, so the await below also requires the string form
            // to read as true.
            byte[] body = ("[{\"launching_popup\":" + popup + ",\"wifi_check\":1,\"clean_lockscreen\":\"1\"}]").getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        ProxySelector old = ProxySelector.getDefault();
        // Every URI is routed to the local server as an HTTP proxy, so a request to the configured
        // URL reaches the handler whatever host it names. The old selector is restored in finally.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            public void connectFailed(URI u, SocketAddress a, java.io.IOException e) { }
        });
        try {
            ConfigManager cm = ConfigManager.getInstance();
            Context app = SecureApplication.getAppContext();
            // The beans are fetched before start and read later by the await, so the fetch must
            // update these same instances.
            InnerAdConfigBean inner = (InnerAdConfigBean) cm.getConfig(855);
            ExternalAdConfigBean ext = (ExternalAdConfigBean) cm.getConfig(854);
            LockScreenConfigBean lock = (LockScreenConfigBean) cm.getConfig(853);
            AbTestScheduleTaskManager.getInstance().start();
            await(() -> inner.getLaunchingPopup() && ext.getWifiCheck() && lock.getCleanLockscreen());
            String url = app.getString(R.string.ab_server_url);
            assertTrue(asked.containsAll(Arrays.asList(url + "?sid=853", url + "?sid=854", url + "?sid=855")));

            ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = null;
            // Keeps the last ELAPSED_REALTIME alarm found. If there is none, alarm stays null and
            // the next line throws.
            for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) if (a.type == AlarmManager.ELAPSED_REALTIME) alarm = a;
            // The expected trigger is now plus 4 hours: at 100 ms elapsed that is 100 + 4 *
            // 3,600,000 = 14,400,100 ms.
            assertEquals(SystemClock.elapsedRealtime() + 4 * AlarmManager.INTERVAL_HOUR, alarm.triggerAtTime);
            popup = 0;
            // The clock is moved past the trigger before the alarm fires. The refetch then returns
            // launching_popup 0, which the await waits to see.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4));
            am.fireAlarm(alarm);
            await(() -> !inner.getLaunchingPopup());
        } finally {
            ProxySelector.setDefault(old);
            server.stop(0);
        }
    }
}
