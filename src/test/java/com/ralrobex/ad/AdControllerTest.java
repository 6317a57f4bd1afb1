/*
 * Exercises four parts of AdController: its load gating, its time-limited cache of loaded ads per
 * module id, its rendering of each ad template into the screen or a dialog, and the listener
 * adapter that fills the cache and reports statistics. Each test starts from TestConfigs.reset, so
 * no cached ad or config from an earlier test survives. Each works on a plain activity whose root
 * holds the box and extra containers passed to every show call. Loads complete only when the main
 * looper is drained, which loaded and gdt do before handing back the ad.
 */
package com.ralrobex.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.*;
import android.widget.*;

import cleanmaster.cleanupspeedup.R;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.config.TestConfigs;
import com.ralrobex.model.LauncherModel;
import com.ralrobex.util.prefs.SharedPrefs;
import com.sdk.ad.*;
import com.sdk.ad.config.GdtAdConfig;
import com.sdk.ad.data.AdData;
import com.sdk.ad.option.GdtOption;
import com.sdk.statistic.StatisticSdk;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.*;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private static final AdController AC = AdController.INSTANCE;
    private Activity a;
    private FrameLayout box, extra;
    /**
     * Records the listener callbacks in order as a comma-separated trace.
     */
    private final StringBuilder ev = new StringBuilder();
    private final AdInfo.AdEventListener events = new AdInfo.AdEventListener() {
        public void onShown() { ev.append("shown,"); }
        public void onClicked() { ev.append("clicked,"); }
        public void onClosed() { ev.append("closed,"); }
    };
    private AdInfo got;
    private int failed;
    /**
     * Keeps the ad and the failure code handed to a load listener, for tests that pass one.
     */
    private final AdController.AdLoadListener rec = new AdController.AdLoadListener() {
        public void onAdPreloaded(AdInfo ad) { got = ad; }
        public void onAdLoaded(AdData data) { }
        public void onAdFailed(int code) { failed = code; }
    };

    @After
    public void reset() throws Exception {
        TestConfigs.reset();
    }

    @Before
    public void setUp() throws Exception {
        // Clears state before as well as after, since an earlier test class may have left cached
        // ads or queued config fetches.
        reset();
        a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        root.addView(box = new FrameLayout(a));
        root.addView(extra = new FrameLayout(a));
        a.setContentView(root);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPrefs prefs() {
        return LauncherModel.getInstance().getPreferences();
    }

    private static void config(String json) throws Exception {
        // Single quotes are swapped for double quotes so JSON can be written inline; the config
        // goes in under id 854, which holds the external ad settings.
        ConfigManager.getInstance().updateConfig(854, new JSONArray(json.replace('\'', '"')));
    }

    private AdInfo loaded(int moduleId) {
        prefs().putBoolean("key_first_auto_boost_ad", false);
        assertTrue(AC.loadIfEligible(a, moduleId, 1, true, null));
        // The load is only started here; the ad appears in the cache once the looper has run.
        assertNull(AC.getLoadedAd(moduleId, false));
        idle();
        return AC.getLoadedAd(moduleId, false);
    }

    private static void age(AdInfo info, long minutes) throws Exception {
        Field f = AdInfo.class.getDeclaredField("loadedAt");
        f.setAccessible(true);
        // Backdates the load time; 31 minutes means 1,860,000 ms before now.
        f.setLong(info, System.currentTimeMillis() - minutes * 60_000);
    }

    @Test
    public void loadIfEligibleGatesSwapGapsCache() throws Exception {
        // Modules 3, 6 and 99 are refused outright, while 4 starts a load.
        for (int m : new int[]{3, 6, 99}) assertFalse(AC.loadIfEligible(a, m, 1, true, null));
        assertTrue(AC.loadIfEligible(a, 4, 1, true, null));
        idle();
        // After the load nothing is cached under 4. A repeated request for 4 is refused, but it
        // hands the listener the same object that sits under 13.
        assertNull(AC.getLoadedAd(4, false));
        assertFalse(AC.loadIfEligible(a, 4, 1, true, rec));
        assertSame(AC.getLoadedAd(13, false), got);

        // Wifi checks are on with a 30-minute gap. With a display 20 minutes ago, module 8 is
        // refused when the fourth argument is true and allowed when it is false; at 40 minutes it
        // is allowed again.
        config("[{'wifi_check':1,'wifi_gap':30}]");
        prefs().putLong("key_last_display_time_8", System.currentTimeMillis() - 20 * 60_000);
        assertFalse(AC.loadIfEligible(a, 8, 1, true, null));
        assertTrue(AC.loadIfEligible(a, 8, 1, false, null));
        prefs().putLong("key_last_display_time_8", System.currentTimeMillis() - 40 * 60_000);
        assertTrue(AC.loadIfEligible(a, 8, 1, true, null));
    }

    @Test
    public void getLoadedAdSkipsLoadingDropsExpired() throws Exception {
        AdInfo info = loaded(5);
        age(info, 29);
        // At 29 minutes the ad is still served; at 31 it is dropped.
        assertSame(info, AC.getLoadedAd(5, false));
        age(info, 31);
        assertNull(AC.getLoadedAd(5, false));
        age(info, 0);
        // Dropping removes the entry, so making it fresh again does not bring it back.
        assertNull(AC.getLoadedAd(5, false));
    }

    @Test
    public void showAdRendersEachTemplate() throws Exception {
        // Module 4 renders a card with an Open button into box, and a click on it removes the
        // card.
        AC.showAdWithListener(a, loaded(4), box, extra, events);
        View ad = box.getChildAt(0);
        assertEquals("Open", ((TextView) ad.findViewById(R.id.tv_btn)).getText().toString());
        ad.performClick();
        assertEquals(0, box.getChildCount());

        AC.showAdWithListener(a, loaded(5), box, extra, events);
        idle();
        // Module 5 opens a fullscreen dialog; the second child inside its content's first child
        // closes it.
        android.app.Dialog full = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertFalse(full.isShowing());

        // A GDT ad with template 3 renders into box like module 4, and template 2 opens a dialog
        // like module 5.
        AC.showAdWithListener(a, gdt(3), box, extra, events);
        ((ViewGroup) box.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, box.getChildCount());
        AC.showAdWithListener(a, gdt(2), box, extra, events);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Module 4 adds shown and clicked, module 5 adds shown and closed, and template 3 adds
        // shown and clicked. Template 2 adds only shown, since its dialog is left open.
        assertEquals("shown,clicked,shown,closed,shown,clicked,shown,", ev.toString());

        // The cached module 4 ad is removed so loaded can load it again.
        TestConfigs.adCache().remove(4);
        AdInfo late = loaded(4);
        a.finish();
        AC.showAdWithListener(a, late, box, extra, events); // a finishing screen gets no self-rendered ad
        assertEquals(0, box.getChildCount());
    }

    private AdInfo gdt(int template) {
        // The ad goes under module 99 in a private SparseArray, so AdController's own cache is not
        // touched.
        AdInfo info = new AdInfo(99);
        GdtOption o = new GdtOption(new AdSpec(62, template));
        o.setAdId("g");
        AdCallback cb = new AdController.AdListenerAdapter(99, null, info, new SparseArray<>());
        // Submitting the loader runs the GDT load; after the drain the adapter has filled info.
        AppContextHolder.submit(new AdLoader.Builder(a, "", 0, cb).gdtConfig(new GdtAdConfig("app")).addOption(o).build());
        idle();
        return info;
    }

    @Test
    public void listenerAdapterCachesTimesReports() throws Exception {
        List<String> stats = new Vector<>();
        // A local HTTP server on a free port collects the first line of every statistics request
        // body. The Vector is synchronized because the server thread writes while the test thread
        // reads.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stat", x -> {
            stats.add(new Scanner(x.getRequestBody()).nextLine());
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        StatisticSdk.INSTANCE.init(a, "p", "c", new String[]{"http://127.0.0.1:" + server.getAddress().getPort()}, "p", "t");
        config("[{'wifi_check':1}]");
        long before = System.currentTimeMillis();
        AC.showAdWithListener(a, loaded(8), box, extra, events);
        // Showing module 8 stamps its last display time, takes the ad out of the cache, and leaves
        // the module ineligible right after.
        assertTrue(prefs().getLong("key_last_display_time_8", 0) >= before);
        assertNull(AC.getLoadedAd(8, false));
        assertFalse(AC.loadIfEligible(a, 8, 1, false, null));
        View ad = box.getChildAt(0);
        // The close control is the second child inside fl_video's first child.
        ad.performClick();
        ((ViewGroup) ((ViewGroup) ad.findViewById(R.id.fl_video)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("shown,clicked,closed,", ev.toString());
        for (String op : new String[]{"request", "load_success", "shown", "clicked", "closed"}) {
            String sent = "\"ad_" + op + "\",\"ad_type\":3";
            // Reports are sent off the test thread, so each is awaited for up to 100 polls of 20
            // ms, 2 seconds in all.
            for (int i = 0; i < 100 && !stats.toString().contains(sent); i++) Thread.sleep(20);
            assertTrue(sent, stats.toString().contains(sent));
        }
        server.stop(0);

        // The adapter on its own: a success with no data is reported as failure -1 but keeps the
        // cached info, while a real failure passes its code through and removes the entry.
        SparseArray<AdInfo> cache = new SparseArray<>();
        AdInfo info = new AdInfo(7);
        cache.put(7, info);
        AdCallback cb = new AdController.AdListenerAdapter(7, rec, info, cache);
        cb.onAdLoadSuccess(null);
        assertEquals(-1, failed);
        assertSame(info, cache.get(7));
        cb.onAdLoadFail(9);
        assertEquals(9, failed);
        assertNull(cache.get(7));
    }
}
