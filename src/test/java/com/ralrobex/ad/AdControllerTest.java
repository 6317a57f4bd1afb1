package com.ralrobex.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvira.application.SecureApplication;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.model.LauncherModel;
import com.ralrobex.util.prefs.SharedPrefs;
import com.sdk.ad.AdCallback;
import com.sdk.ad.AdLoader;
import com.sdk.ad.AdSpec;
import com.sdk.ad.AppContextHolder;
import com.sdk.ad.config.GdtAdConfig;
import com.sdk.ad.data.AdData;
import com.sdk.ad.option.GdtOption;
import com.sdk.statistic.StatisticSdk;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private static final AdController AC = AdController.INSTANCE;
    private Activity a;
    private FrameLayout box, extra;
    private final StringBuilder ev = new StringBuilder();
    private final AdInfo.AdEventListener events = new AdInfo.AdEventListener() {
        public void onShown() { ev.append("shown,"); }
        public void onClicked() { ev.append("clicked,"); }
        public void onClosed() { ev.append("closed,"); }
    };

    @After
    public void reset() throws Exception {
        Field f = AdController.class.getDeclaredField("adCache");
        f.setAccessible(true);
        ((SparseArray<?>) f.get(null)).clear();
        f = ConfigManager.class.getDeclaredField("beans");
        f.setAccessible(true);
        ((SparseArray<?>) f.get(ConfigManager.getInstance())).clear();
    }

    @Before
    public void setUp() throws Exception {
        reset();
        a = Robolectric.buildActivity(Activity.class).setup().get();
        box = new FrameLayout(a);
        extra = new FrameLayout(a);
        FrameLayout root = new FrameLayout(a);
        root.addView(box);
        root.addView(extra);
        a.setContentView(root);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPrefs prefs() {
        return SharedPrefs.getInstance(SecureApplication.getAppContext());
    }

    private AdInfo loaded(int moduleId) {
        LauncherModel.getInstance().getPreferences().putBoolean("key_first_auto_boost_ad", false);
        assertTrue(AC.loadIfEligible(a, moduleId, 1, true, null));
        idle();
        return AC.getLoadedAd(moduleId, false);
    }

    private static void age(AdInfo info, long minutes) throws Exception {
        Field f = AdInfo.class.getDeclaredField("loadedAt");
        f.setAccessible(true);
        f.setLong(info, System.currentTimeMillis() - minutes * 60_000);
    }

    @Test
    public void loadIfEligibleAppliesConfigGatesSwapGapsAndCache() throws Exception {
        assertFalse(AC.loadIfEligible(a, 3, 1, true, null));
        assertFalse(AC.loadIfEligible(a, 6, 1, true, null));
        assertFalse(AC.loadIfEligible(a, 99, 1, true, null));
        assertTrue(AC.loadIfEligible(a, 4, 1, true, null));
        idle();
        AdInfo first = AC.getLoadedAd(13, false);
        assertNotNull(first);
        assertNull(AC.getLoadedAd(4, false));
        AdInfo[] got = new AdInfo[1];
        assertFalse(AC.loadIfEligible(a, 4, 1, true, new AdController.AdLoadListener() {
            public void onAdPreloaded(AdInfo ad) { got[0] = ad; }
            public void onAdLoaded(AdData data) { }
            public void onAdFailed(int code) { }
        }));
        assertSame(first, got[0]);

        ConfigManager.getInstance().updateConfig(854, new JSONArray("[{\"wifi_check\":1,\"wifi_gap\":30}]"));
        prefs().putLong("key_last_display_time_8", System.currentTimeMillis() - 20 * 60_000);
        assertFalse(AC.loadIfEligible(a, 8, 1, true, null));
        assertTrue(AC.loadIfEligible(a, 8, 1, false, null));
        prefs().putLong("key_last_display_time_8", System.currentTimeMillis() - 40 * 60_000);
        assertTrue(AC.loadIfEligible(a, 8, 1, true, null));
        ConfigManager.getInstance().updateConfig(854, new JSONArray("[{\"wifi_check\":0}]"));
        assertFalse(AC.loadIfEligible(a, 8, 1, false, null));
    }

    @Test
    public void getLoadedAdDropsLoadingAndExpiredEntries() throws Exception {
        LauncherModel.getInstance().getPreferences().putBoolean("key_first_auto_boost_ad", false);
        assertTrue(AC.loadIfEligible(a, 5, 1, true, null));
        assertNull(AC.getLoadedAd(5, false));
        idle();
        AdInfo info = AC.getLoadedAd(5, false);
        assertNotNull(info);
        age(info, 29);
        assertSame(info, AC.getLoadedAd(5, false));
        age(info, 31);
        assertNull(AC.getLoadedAd(5, false));
        age(info, 0);
        assertNull(AC.getLoadedAd(5, false));
    }

    @Test
    public void showAdWithListenerRendersEachTemplate() throws Exception {
        AC.showAdWithListener(a, loaded(4), box, extra, events);
        View ad = box.getChildAt(0);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("Open", ((TextView) ad.findViewById(cleanmaster.cleanupspeedup.R.id.tv_btn)).getText().toString());
        assertEquals("Ad", ((TextView) ad.findViewById(cleanmaster.cleanupspeedup.R.id.txt_title)).getText().toString());
        assertEquals(View.GONE, extra.getVisibility());
        ad.performClick();
        assertEquals(0, box.getChildCount());
        assertEquals("shown,clicked,", ev.toString());

        ViewGroup content = a.findViewById(android.R.id.content);
        AC.showAdWithListener(a, loaded(5), box, extra, events);
        assertEquals(2, content.getChildCount());
        ((ViewGroup) content.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());
        assertEquals("shown,clicked,shown,closed,", ev.toString());

        AC.showAdWithListener(a, gdt(3), box, extra, null);
        assertTrue(box.getChildAt(0) instanceof NativeExpressADView);
        assertEquals(1, ((ViewGroup) box.getChildAt(0)).getChildCount());
        AC.showAdWithListener(a, gdt(2), box, extra, null);
        assertEquals(2, content.getChildCount());
    }

    private AdInfo gdt(int template) {
        AdInfo info = new AdInfo(99);
        GdtOption o = new GdtOption(new AdSpec(62, template));
        o.setAdId("g");
        AppContextHolder.submit(new AdLoader.Builder(a, "", 0, new AdCallback() {
            public void onAdPreload(AdData d) { }
            public void onAdLoadSuccess(AdData d) { info.setData(d); }
            public void onAdLoadFail(int e) { }
            public void onAdShowed(AdData d) { }
            public void onAdClicked(AdData d) { }
            public void onAdClosed(AdData d) { }
            public void onVideoPlayFinish(AdData d) { }
        }).gdtConfig(new GdtAdConfig("app")).addOption(o).build());
        idle();
        return info;
    }

    @Test
    public void listenerAdapterCachesRecordsDisplayTimeAndReports() throws Exception {
        List<String> stats = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stat", x -> {
            stats.add(new BufferedReader(new InputStreamReader(x.getRequestBody())).readLine());
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        try {
            StatisticSdk.INSTANCE.init(a, "p", "c", new String[]{"http://127.0.0.1:" + server.getAddress().getPort()}, "p", "t");
            ConfigManager.getInstance().updateConfig(854, new JSONArray("[{\"wifi_check\":1,\"wifi_gap\":30}]"));
            AdInfo info = loaded(8);
            long before = System.currentTimeMillis();
            AC.showAdWithListener(a, info, box, extra, events);
            assertTrue(prefs().getLong("key_last_display_time_8", 0) >= before);
            assertNull(AC.getLoadedAd(8, false));
            assertFalse(AC.loadIfEligible(a, 8, 1, false, null));
            View ad = box.getChildAt(0);
            ad.performClick();
            ((ViewGroup) ((ViewGroup) ad.findViewById(cleanmaster.cleanupspeedup.R.id.fl_video)).getChildAt(0)).getChildAt(1).performClick();
            assertEquals("shown,clicked,closed,", ev.toString());
            String want = "[ad_request, ad_load_success, ad_shown, ad_clicked, ad_closed]", got = "";
            for (int i = 0; i < 100 && !want.equals(got); i++) {
                Thread.sleep(20);
                List<String> ops = new java.util.ArrayList<>();
                for (String b : stats) {
                    JSONObject o = new JSONObject(b).getJSONObject("data");
                    if (o.optInt("ad_type") == 3) ops.add(o.getString("operation"));
                }
                got = ops.toString();
            }
            assertEquals(want, got);
        } finally {
            server.stop(0);
        }

        SparseArray<AdInfo> cache = new SparseArray<>();
        AdInfo info = new AdInfo(7);
        info.setLoading(true);
        cache.put(7, info);
        int[] failed = new int[1];
        AdController.AdListenerAdapter adapter = new AdController.AdListenerAdapter(7, new AdController.AdLoadListener() {
            public void onAdPreloaded(AdInfo ad) { }
            public void onAdLoaded(AdData data) { }
            public void onAdFailed(int code) { failed[0] = code; }
        }, info, cache);
        adapter.onAdLoadSuccess(null);
        assertEquals(-1, failed[0]);
        assertSame(info, cache.get(7));
        adapter.onAdLoadFail(9);
        assertEquals(9, failed[0]);
        assertNull(cache.get(7));
        assertFalse(info.isLoading());
    }
}
