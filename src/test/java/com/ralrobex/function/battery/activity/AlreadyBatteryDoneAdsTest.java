/*
 * Checks that the already-done battery screen fills its ad container and shows a dialog once it
 * becomes visible, but adds no ad when its back action runs before it is shown. One test method
 * runs both cases in a loop and resets the config on each pass.
 */
package com.ralrobex.function.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import cleanmaster.cleanupspeedup.R;
import com.ralrobex.config.TestConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlreadyBatteryDoneAdsTest {

    @Test
    public void adsShowAfterResultNotAfterBack() throws Exception {
        // Pass 0 is the normal path and pass 1 presses back before the activity becomes visible,
        // so the expected child count 1 - back comes out as 1 and then 0.
        for (int back = 0; back < 2; back++) {
            // The reset runs on each pass so that config state from the first pass cannot carry
            // into the second.
            TestConfigs.reset();
            ActivityController<AlreadyBatteryDoneActivity> c =
                    Robolectric.buildActivity(AlreadyBatteryDoneActivity.class).create().start().resume();
            if (back == 1) c.get().onBackClick();
            c.visible();
            // Draining the main looper runs any work posted when the activity became visible
            // before the ad container's children are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1 - back, ((ViewGroup) c.get().findViewById(R.id.boost_done_ad_container)).getChildCount());
            if (back == 0) assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
