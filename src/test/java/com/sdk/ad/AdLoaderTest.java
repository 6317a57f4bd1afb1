package com.sdk.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.sdk.ad.config.GdtAdConfig;
import com.sdk.ad.data.AdData;
import com.sdk.ad.data.GDTAdData;
import com.sdk.ad.data.TTAdData;
import com.sdk.ad.option.GdtOption;
import com.sdk.ad.option.TtOption;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> ev = new ArrayList<>();
    private AdData data;

    private AdOption tt(int template, String id) {
        TtOption o = new TtOption(new AdSpec(64, template));
        o.setCodeId(new AdSlot.Builder().setCodeId(id).build());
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
        ev.add(what + (d instanceof TTAdData ? "TT" : "GDT") + d.getType());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstAnsweringOptionOwnsTheRequestAndReportsItsEvents() {
        submit(tt(6, "t"), gdt(3, "g"));
        idle();
        assertEquals("[loadedTT6]", ev.toString());
        FrameLayout box = new FrameLayout(a);
        a.setContentView(box);
        View v = ((TTAdData) data).createAdView(false, null);
        box.addView(v);
        v.performClick();
        ((ViewGroup) v).getChildAt(1).performClick();
        assertEquals("[loadedTT6, shown, clicked, closed]", ev.toString());

        submit(tt(8, "t"), gdt(8, "g"));
        assertEquals("[preloadGDT8]", ev.toString());
        idle();
        assertEquals("[preloadGDT8]", ev.toString());
    }

    @Test
    public void requestFailsOnceWhenEveryOptionFailsOrHasNoAdapter() {
        submit(tt(6, ""), gdt(3, ""));
        idle();
        assertEquals("[fail4001]", ev.toString());
        submit(tt(5, "t"), gdt(6, "g"));
        assertEquals("[fail" + AdLoader.ERROR_NO_ADAPTER + "]", ev.toString());
    }

    @Test
    public void everyNetworkAdapterLoadsThroughTheStandIns() {
        for (int t : new int[]{1, 2, 3, 4, 6, 7, 8}) {
            submit(tt(t, "t"));
            idle();
            assertEquals("[loadedTT" + t + "]", ev.toString());
        }
        for (int t : new int[]{2, 3}) {
            submit(gdt(t, "g"));
            idle();
            assertEquals("[loadedGDT" + t + "]", ev.toString());
        }
        submit(gdt(8, "g"));
        FrameLayout box = new FrameLayout(a);
        a.setContentView(box);
        ((GDTAdData) data).showInContainer(box);
        assertEquals("[preloadGDT8, loadedGDT8, shown]", ev.toString());
    }
}
