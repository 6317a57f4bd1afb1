/*
 * Tests the splash screen's ad flow with simulated main-looper time. By default an opening ad
 * fills splash_container, and the activity moves on to SecureMainActivity a little after 1.9 s or
 * on back. With launching_fullscreen set in config 855, a dialog ad appears between 1.9 and 2.1 s,
 * and closing it or pressing back moves on. Pressing back before any ad shows finishes with no
 * next activity. An ad of another type in the cache at the check goes straight to main.
 */
package com.ralrobex.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.*;

import cleanmaster.cleanupspeedup.R;
import com.garvira.ui.activity.main.SecureMainActivity;
import com.ralrobex.ad.AdInfo;
import com.ralrobex.config.ConfigManager;
import com.sdk.ad.data.GDTAdData;

import com.ralrobex.config.TestConfigs;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    @After
    public void reset() throws Exception {
        TestConfigs.reset();
    }

    /**
     * Advances the paused main-looper clock by ms and runs every task that falls due; idle(0) runs
     * only the tasks already due.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * True only when the activity is finishing and its next started activity is
     * SecureMainActivity. A null intent gives false.
     */
    private static boolean wentToMain(SplashActivity s) {
        Intent next = shadowOf(s).getNextStartedActivity();
        return next != null && s.isFinishing() && next.getComponent().getClassName().equals(SecureMainActivity.class.getName());
    }

    @Test
    public void openingAdInContainerThenMainOrBack() throws Exception {
        for (int back = 0; back < 2; back++) {
            reset();
            SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ViewGroup box = s.findViewById(R.id.splash_container);
            assertTrue(box.isShown() && box.getChildCount() == 1);
            // Nothing has happened at 1900 ms; the move to main comes by 2100 ms or on back.
            idle(1900);
            assertFalse(wentToMain(s));
            if (back == 1) s.onBackPressed();
            else idle(200);
            assertTrue(wentToMain(s));
        }
    }

    @Test
    public void fullScreenAdAfterTwoSecondsCloseOrBackGoesOn() throws Exception {
        for (int back = 0; back < 2; back++) {
            reset();
            // Turns on the fullscreen variant. The reset at the top of each loop clears it again.
            ConfigManager.getInstance().updateConfig(855, new JSONArray("[{\"launching_fullscreen\":1}]"));
            SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle(1900);
            // Before 1900 ms no dialog exists; by 2100 ms the dialog ad is showing.
            assertNull(ShadowDialog.getLatestDialog());
            idle(200);
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            // The dialog ad adds nothing to the activity's content view, which still holds one
            // child.
            assertEquals(1, ((ViewGroup) s.findViewById(android.R.id.content)).getChildCount());
            assertFalse(wentToMain(s));
            if (back == 1) ad.onBackPressed();
            else ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
            idle(0);
            assertFalse(ad.isShowing());
            assertTrue(wentToMain(s));
            // Clears the latest-dialog record so the next loop's null check starts from nothing.
            ShadowDialog.reset();
        }

        // The fullscreen setting from the last loop is still in effect. Back pressed before any ad
        // shows finishes the splash without starting main.
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        s.onBackPressed();
        assertTrue(s.isFinishing());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void adOfAnotherTypeAtTheCheckGoesToMain() throws Exception {
        ConfigManager.getInstance().updateConfig(855, new JSONArray("[{\"launching_fullscreen\":1}]"));
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(0);
        // An AdInfo of type 2 with GDT data of type 2 is put under key 2 after start. At the check
        // the activity finds this ad instead of a fullscreen one and goes to main.
        AdInfo interstitial = new AdInfo(2);
        interstitial.setData(new GDTAdData(2, new Object()));
        ((SparseArray<AdInfo>) TestConfigs.adCache()).put(2, interstitial);
        idle(2100);
        assertTrue(wentToMain(s));
    }
}
