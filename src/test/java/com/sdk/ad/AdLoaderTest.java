/*
 * Tests AdLoader requests that mix TT and GDT options. The callback records events as short
 * strings such as "loadedTT6" in ev, and data keeps the last ad delivered. submit() clears ev,
 * builds a request for module 1 with both SDK configs and the given options, and hands it to
 * AppContextHolder. idle() drains the main looper so asynchronous answers can arrive.
 */
package com.sdk.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.*;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.*;
import com.sdk.ad.config.GdtAdConfig;
import com.sdk.ad.data.*;
import com.sdk.ad.option.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> ev = new ArrayList<>();
    private final FrameLayout box = new FrameLayout(a);
    private AdData data;

    /**
     * Builds a TT option from the template number, with id as its slot code id. An empty id is
     * used later to make loading fail.
     */
    private AdOption tt(int template, String id) {
        TtOption o = new TtOption(new AdSpec(64, template));
        o.setAdSlot(new AdSlot.Builder().setCodeId(id).build());
        return o;
    }

    private AdOption gdt(int template, String id) {
        GdtOption o = new GdtOption(new AdSpec(62, template));
        o.setAdId(id);
        return o;
    }

    private void submit(AdOption... options) {
        ev.clear();
        AdLoader.Builder b = new AdLoader.Builder(a, "", 0, new AdCallback() {
            public void onAdPreload(AdData d) { add("preload", d); }
            public void onAdLoadSuccess(AdData d) { add("loaded", d); }
            public void onAdLoadFail(int e) { ev.add("fail" + e); }
            public void onAdShowed(AdData d) { ev.add("shown"); }
            public void onAdClicked(AdData d) { ev.add("clicked"); }
            public void onAdClosed(AdData d) { ev.add("closed"); }
            public void onVideoPlayFinish(AdData d) { ev.add("video"); }
        }).moduleId(1).ttConfig(new TTAdConfig.Builder().build()).gdtConfig(new GdtAdConfig("app"));
        for (AdOption o : options) b.addOption(o);
        AppContextHolder.submit(b.build());
    }

    private void add(String what, AdData d) {
        data = d;
        // The event name, then the source, then the ad type: "loaded" with TT data of type 6 gives
        // "loadedTT6".
        ev.add(what + (d instanceof TTAdData ? "TT" : "GDT") + d.getType());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstAnswerOwnsRequestFailOnceAllFail() {
        // Both options can answer, but only the TT result is reported, since the first answer owns
        // the request.
        submit(tt(6, "t"), gdt(3, "g"));
        idle();
        a.setContentView(box);
        // Putting the view in a shown layout records "shown", clicking it records "clicked", and
        // clicking its second child records "closed".
        View v = ((TTAdData) data).createAdView(false, null);
        box.addView(v);
        v.performClick();
        ((ViewGroup) v).getChildAt(1).performClick();
        assertEquals("[loadedTT6, shown, clicked, closed]", ev.toString());
        // With template 8 on both options, a single GDT preload is reported and no load follows.
        submit(tt(8, "t"), gdt(8, "g"));
        idle();
        assertEquals("[preloadGDT8]", ev.toString());
        // Empty ids make both options fail, and the failure is reported once, as 4001, only after
        // all have failed.
        submit(tt(6, ""), gdt(3, ""));
        idle();
        assertEquals("[fail4001]", ev.toString());
        // Neither option has an adapter, so the failure is reported at once, before any looper
        // idle.
        submit(tt(5, "t"), gdt(6, "g"));
        assertEquals("[fail" + AdLoader.ERROR_NO_ADAPTER + "]", ev.toString());
    }

    @Test
    public void everyAdapterLoadsThroughStandIns() {
        for (String s : "TT1 TT2 TT3 TT4 TT6 TT7 TT8 GDT2 GDT3".split(" ")) {
            // Turns the last character into its digit value: "GDT3" gives '3' - '0' = 3.
            int t = s.charAt(s.length() - 1) - '0';
            submit(s.startsWith("T") ? tt(t, "t") : gdt(t, "g"));
            idle();
            assertEquals("[loaded" + s + "]", ev.toString());
        }
    }
}
