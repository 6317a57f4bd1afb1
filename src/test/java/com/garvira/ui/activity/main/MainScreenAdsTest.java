package com.garvira.ui.activity.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.ad.AdController;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.model.LauncherModel;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cleanmaster.cleanupspeedup.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenAdsTest {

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

    @Test
    public void launchPopupShowsOverContentAndCloseBackOrClickRemovesIt() throws Exception {
        for (int way = 0; way < 3; way++) {
            reset();
            ConfigManager.getInstance().updateConfig(855, new JSONArray("[{\"launching_popup\":1}]"));
            LauncherModel.getInstance().getPreferences().putBoolean("key_first_install_open_boost", false);
            SecureMainActivity m = Robolectric.buildActivity(SecureMainActivity.class).setup().get();
            ViewGroup media = m.findViewById(R.id.ad_media_container);
            View close = ((View) media.getParent()).findViewById(R.id.close);
            assertSame(m.findViewById(R.id.content), ((View) media.getParent().getParent()).getParent());
            assertEquals(1, media.getChildCount());
            assertEquals(View.INVISIBLE, close.getVisibility());
            idle(5000);
            assertEquals(View.VISIBLE, close.getVisibility());
            if (way == 0) close.performClick();
            else if (way == 1) assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
            else media.getChildAt(0).performClick();
            assertNull(m.findViewById(R.id.ad_media_container));
            assertFalse(m.isFinishing());
        }
    }

    @Test
    public void featureEntriesPreloadFullScreenAndBannerAds() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openCpu(a);
        idle(0);
        assertNotNull(AdController.INSTANCE.getLoadedAd(14, false));
        assertNotNull(AdController.INSTANCE.getLoadedAd(13, false));
        assertNull(AdController.INSTANCE.getLoadedAd(4, false));
        ActivityNavigator.openCpu(a);
        idle(0);
        assertNotNull(AdController.INSTANCE.getLoadedAd(5, false));
        assertNotNull(AdController.INSTANCE.getLoadedAd(4, false));
    }
}
