package com.ralrobex.function.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralrobex.ad.AdController;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cleanmaster.cleanupspeedup.R;

@RunWith(RobolectricTestRunner.class)
public class AlreadyBatteryDoneAdsTest {

    @Test
    public void adsShowOnceTheResultIsShownAndNotAfterBack() throws Exception {
        Field f = AdController.class.getDeclaredField("adCache");
        f.setAccessible(true);
        for (int back = 0; back < 2; back++) {
            ((SparseArray<?>) f.get(null)).clear();
            ActivityController<AlreadyBatteryDoneActivity> c =
                    Robolectric.buildActivity(AlreadyBatteryDoneActivity.class).create().start().resume();
            if (back == 1) c.get().onBackClick();
            c.visible();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup banner = c.get().findViewById(R.id.boost_done_ad_container);
            assertEquals(1 - back, banner.getChildCount());
        }
    }
}
