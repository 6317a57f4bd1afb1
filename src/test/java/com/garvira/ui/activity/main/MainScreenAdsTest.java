/*
 * Robolectric tests of the main screen's launch popup ad and of ad preloading by feature entries.
 * TestConfigs are reset before and after each test and again in every loop round. The main looper
 * is driven through idle, so delayed steps such as the close button appear at exact times.
 */
package com.garvira.ui.activity.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.*;

import cleanmaster.cleanupspeedup.R;
import com.ralrobex.ad.AdController;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.config.TestConfigs;
import com.ralrobex.model.LauncherModel;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreenAdsTest {

    @Before
    @After
    public void reset() throws Exception {
        TestConfigs.reset();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void launchPopupUntilClosedBackOrClicked() throws Exception {
        // The three rounds close the popup in three ways: the close button, the back key, then a
        // click on the ad view.
        for (int way = 0; way < 3; way++) {
            reset();
            // A config entry with launching_popup 1 is set before each main activity starts.
            ConfigManager.getInstance().updateConfig(855, new JSONArray("[{\"launching_popup\":1}]"));
            LauncherModel.getInstance().getPreferences().putBoolean("key_first_install_open_boost", false);
            SecureMainActivity m = Robolectric.buildActivity(SecureMainActivity.class).setup().get();
            ViewGroup media = m.findViewById(R.id.ad_media_container);
            View close = ((View) media.getParent()).findViewById(R.id.close);
            // The popup must sit three levels below the content view.
            assertSame(m.findViewById(R.id.content), media.getParent().getParent().getParent());
            // The close button stays hidden until 5000 ms: invisible at 4900 and visible after
            // another 100.
            idle(4900);
            assertEquals(View.INVISIBLE, close.getVisibility());
            idle(100);
            assertEquals(View.VISIBLE, close.getVisibility());
            if (way == 0) close.performClick();
            else if (way == 1) assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
            else media.getChildAt(0).performClick();
            // Each way of closing must remove the media container from the hierarchy.
            assertNull(m.findViewById(R.id.ad_media_container));
        }
    }

    @Test
    public void popupLoadedAfterTheFirstRunFlowDoesNotRunItAgainOnClose() throws Exception {
        ConfigManager.getInstance().updateConfig(855, new JSONArray("[{\"launching_popup\":1}]"));
        SecureMainActivity m = Robolectric.buildActivity(SecureMainActivity.class).setup().get();
        // key_first_install_open_boost is not cleared here, unlike the test above.
        idle(5000);
        ((View) m.findViewById(R.id.ad_media_container).getParent()).findViewById(R.id.close).performClick();
        assertNull(shadowOf(m).getLastRequestedPermission()); // asked only once back from the boost screen
    }

    @Test
    public void featureEntriesPreloadAds() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openCpu(a);
        // idle(0) runs work already queued without advancing the clock.
        idle(0);
        AdController ac = AdController.INSTANCE;
        // The first openCpu must preload ad positions 14 and 13 but not 4; the second must also
        // have 5 and 4 loaded.
        assertTrue(ac.getLoadedAd(14, false) != null && ac.getLoadedAd(13, false) != null && ac.getLoadedAd(4, false) == null);
        ActivityNavigator.openCpu(a);
        idle(0);
        assertTrue(ac.getLoadedAd(5, false) != null && ac.getLoadedAd(4, false) != null);
    }
}
