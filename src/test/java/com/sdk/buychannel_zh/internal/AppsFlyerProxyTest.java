/*
 * Tests how the buy-channel SDK decides a user's channel from AppsFlyer conversion callbacks.
 * Reflection clears the SDK's singletons and fetches the conversion listener it registered, and
 * the test calls that listener directly. settle() moves the main-looper clock and then waits for
 * the SDK's thread and the single-task executor, so stored results are in place before info()
 * reads them. The scenarios are: no data within the window gives an unknown organic user; cached
 * or live data sets the channel; old-user and APK flags block any change; and the parser picks
 * fields in a set order.
 */
package com.sdk.buychannel_zh.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.coconut.tree.CoconutSdk;
import com.coconut.tree.Params;
import com.cs.bd.ad.AdSdkApi;
import com.garvira.application.TaskExecutor;
import com.ralrobex.privacy.PrivacyHelper;
import com.sdk.buychannel_zh.BuySdk;
import com.sdk.buychannel_zh.BuySdkConfig;
import com.sdk.buychannel_zh.bean.BuyChannelBean;
import com.sdk.buychannel_zh.bean.UserTypeInfo;
import com.sdk.buychannel_zh.thread.TaskScheduler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buy channel as SdkAppDelegate starts it: BuySdk.init, AppsFlyerProxy, the 15 s fallback, listeners. */
@RunWith(RobolectricTestRunner.class)
public class AppsFlyerProxyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BuySdkConfig config = new BuySdkConfig.Builder("1", "1.0", null).build();

    /**
     * Looks only at fields declared on that class itself and throws NoSuchFieldException if the
     * name is absent.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The SDK's singletons outlive the app of an earlier test: start it again on this test's app. */
    private void reset() throws Exception {
        Object old = field(AppsFlyerProxy.class, "instance").get(null);
        // Cancels the previous proxy's pending unknown-channel task so it cannot fire into this
        // test.
        if (old != null) TaskScheduler.getInstance().cancel((Runnable) field(AppsFlyerProxy.class, "unknownChannelTask").get(old));
        field(AppsFlyerProxy.class, "instance").set(null, null);
        field(BuyChannelSetting.class, "instance").set(null, null);
        BuySdk.initialized = false;
        // commit() writes at once, so the stored flags are gone before init reads them.
        app.getSharedPreferences("buychannel_sdk", 0).edit().clear().commit();
    }

    private AppsFlyerConversionListener af() throws Exception {
        // Reads the listener that AppsFlyerLib holds from init, so the test can feed conversion
        // data without the network.
        return (AppsFlyerConversionListener) field(AppsFlyerLib.class, "listener").get(AppsFlyerLib.getInstance());
    }

    private static Map<String, Object> data(String... kv) {
        Map<String, Object> m = new HashMap<>();
        // Reads the arguments as key and value pairs. Values may be null, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Lets the clock pass, then waits for the SDK thread and the DelayedTasks thread. */
    private void settle(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // One count goes through TaskScheduler and then TaskExecutor.postSingle, the other through
        // TaskScheduler alone, so both fire only after the tasks already queued. It waits at most
        // 5 s, then idles the main looper for anything posted back.
        CountDownLatch done = new CountDownLatch(2);
        TaskScheduler.getInstance().postAsync(() -> TaskExecutor.postSingle(done::countDown));
        TaskScheduler.getInstance().postAsync(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BuyChannelBean info() {
        return BuySdk.getBuyInfo(app);
    }

    @Test
    public void withNoDataIn15sUserBecomesUnknownOrganicAndSdksAreRefreshed() throws Exception {
        reset();
        PrivacyHelper.agreePrivacy();
        CoconutSdk.getInstance(app).init(null);
        BuySdk.init(app, config);
        // An empty map carries no channel, so only the fallback can set one.
        af().onConversionDataSuccess(new HashMap<>());
        // At 14 s the channel is still null. One more second reaches 15 s, when the fallback
        // stores unknown_buychannel with user-from 3 and also passes it to the ad client params
        // and the CoconutSdk params.
        settle(14_000);
        assertNull(info().getBuyChannel());
        settle(1_000);
        assertEquals("unknown_buychannel", info().getBuyChannel());
        assertEquals(Integer.valueOf(3), info().getUserFrom());
        assertEquals("3", AdSdkApi.getClientParams().getUseFrom());
        Params p = CoconutSdk.getInstance(app).getParams();
        assertEquals("unknown_buychannel", p.buyChannel);
        assertEquals(Integer.valueOf(3), p.userFrom);
    }

    @Test
    public void conversionDataCachedBeforeInitOrLiveSetsTheBuyChannel() throws Exception {
        // In the first round the data arrives before BuySdk.init and must be cached. In the second
        // round privacy is agreed, there is no active network, and live "fb" data after init must
        // win over the cached value.
        for (boolean live : new boolean[]{false, true}) {
            reset();
            if (live) {
                PrivacyHelper.agreePrivacy();
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            AppsFlyerProxy.getInstance(app).init(app, config);
            Map<String, Object> cached = new LinkedHashMap<>(); // as AppsFlyer sends it: not only text
            cached.put("is_first_launch", true);
            cached.putAll(data("media_source", "tiktok", "campaign", "c1"));
            af().onConversionDataSuccess(cached);
            // Before BuySdk.init the data is held and not stored as the buy info.
            assertNull(info().getBuyChannel());
            // Blocks the TaskScheduler thread, so init's queued work and the live callback line up
            // behind it and run in a fixed order once the gate opens.
            CountDownLatch gate = new CountDownLatch(1);
            TaskScheduler.getInstance().postAsync(() -> {
                try {
                    gate.await();
                } catch (InterruptedException ignored) {
                }
            });
            BuySdk.init(app, config);
            if (live) af().onConversionDataSuccess(data("media_source", "fb"));
            gate.countDown();
            settle(16_000);
            String channel = live ? "fb" : "tiktok";
            assertEquals(channel, info().getBuyChannel());
            assertEquals(Integer.valueOf(1), info().getUserFrom());
            assertEquals("1", AdSdkApi.getClientParams().getUseFrom());
            Params p = CoconutSdk.getInstance(app).getParams();
            // The CoconutSdk params are either absent or do not carry this channel.
            assertTrue(p == null || !channel.equals(p.buyChannel));
        }
    }

    @Test
    public void dataHandledBeforeTheFallbackIsPostedKeepsItsChannel() throws Exception {
        reset();
        AppsFlyerProxy proxy = AppsFlyerProxy.getInstance(app);
        proxy.init(app, config); // as BuySdk.init: initialized, then the callback, then startTracking
        // Sets the flag by hand, as BuySdk.init would, before the callback arrives.
        BuySdk.initialized = true;
        af().onConversionDataSuccess(data("media_source", "ads"));
        // Tracking starts only after the data is handled. The fallback it posts must not overwrite
        // "ads" even 16 s later.
        proxy.startTracking(app, config);
        settle(16_000);
        assertEquals("ads", info().getBuyChannel());
    }

    @Test
    public void oldUsersAndApkBuyChannelsAreLeftAlone() throws Exception {
        for (String key : new String[]{"old_user", "apk_buy_channel"}) {
            reset();
            // Either stored flag makes the SDK ignore conversion data, so the channel stays null;
            // the key is used as the assert message.
            app.getSharedPreferences("buychannel_sdk", 0).edit().putBoolean(key, true).commit();
            BuySdk.init(app, config);
            af().onConversionDataSuccess(data("media_source", "fb"));
            settle(16_000);
            assertNull(key, info().getBuyChannel());
        }
    }

    @Test
    public void parserRules() {
        // campaignid is preferred over campaign_id and campaign for both campaign ids. A null
        // agency becomes "", a missing adset also becomes "", and a media source marks a bought
        // user.
        AppsFlyerParser.InternalDataBean b = AppsFlyerParser.buildData(data("media_source", "src", "campaign", "camp",
                "campaign_id", "snake", "campaignid", "param", "agency", null, "adgroup_name", "g"));
        assertEquals("src", b.buyChannel);
        assertEquals("param", b.afCampaignId);
        assertEquals("param", b.campaignId);
        assertEquals("", b.agency);
        assertEquals("g", b.adGroup);
        assertEquals("", b.adSet);
        assertEquals(UserTypeInfo.SecondUserType.GA_USERBUY, b.secondUserType);
        // Without campaignid, afCampaignId comes from campaign_id and campaignId from campaign.
        // af_status Organic gives an empty channel and the organic user types.
        b = AppsFlyerParser.buildData(data("campaign", "camp", "campaign_id", "snake", "af_status", "Organic"));
        assertEquals("snake", b.afCampaignId);
        assertEquals("camp", b.campaignId);
        assertEquals("", b.buyChannel);
        assertEquals(UserTypeInfo.FirstUserType.organic, b.userType);
        assertEquals(UserTypeInfo.SecondUserType.GP_ORGNIC, b.secondUserType);
    }
}
