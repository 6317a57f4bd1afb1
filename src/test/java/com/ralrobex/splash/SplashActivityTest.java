package com.ralrobex.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.garvira.ui.activity.main.SecureMainActivity;
import com.ralrobex.ad.AdController;
import com.ralrobex.config.ConfigManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cleanmaster.cleanupspeedup.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    @After
    public void reset() throws Exception {
        Field f = AdController.class.getDeclaredField("adCache");
        f.setAccessible(true);
        ((SparseArray<?>) f.get(null)).clear();
        f = ConfigManager.class.getDeclaredField("beans");
        f.setAccessible(true);
        ((SparseArray<?>) f.get(ConfigManager.getInstance())).clear();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean wentToMain(SplashActivity s) {
        Intent next = shadowOf(s).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(SecureMainActivity.class.getName())
                && s.isFinishing();
    }

    @Test
    public void openingAdShowsInContainerThenMainOpensOrBackGoesOn() throws Exception {
        for (int back = 0; back < 2; back++) {
            reset();
            SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ViewGroup box = s.findViewById(R.id.splash_container);
            assertEquals(View.VISIBLE, box.getVisibility());
            assertEquals(1, box.getChildCount());
            idle(1900);
            assertFalse(wentToMain(s));
            if (back == 1) s.onBackPressed();
            else idle(200);
            assertTrue(wentToMain(s));
        }
    }

    @Test
    public void launchingFullScreenAdShowsThenClosingGoesOnToMain() throws Exception {
        ConfigManager.getInstance().updateConfig(855, new JSONArray("[{\"launching_fullscreen\":1}]"));
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(View.GONE, first.get().findViewById(R.id.splash_container).getVisibility());
        first.get().onBackPressed();
        assertTrue(first.get().isFinishing());
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        first.pause().stop().destroy();
        idle(0);

        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = s.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertFalse(wentToMain(s));
        ((ViewGroup) content.getChildAt(1)).getChildAt(1).performClick();
        assertTrue(wentToMain(s));
    }

    @Test
    public void withoutAdsMainOpensAfterOneSecond() throws Exception {
        ConfigManager.getInstance().updateConfig(855, new JSONArray("[{}]"));
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(900);
        assertFalse(wentToMain(s));
        idle(200);
        assertTrue(wentToMain(s));
    }
}
