package com.ralrobex.function.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;

import cleanmaster.cleanupspeedup.R;
import com.garvira.application.FullAppDelegate;
import com.ralrobex.ad.AdController;
import com.ralrobex.config.ConfigManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlreadyBatteryDoneAdsTest {

    @Test
    public void adsShowAfterResultNotAfterBack() throws Exception {
        FullAppDelegate.getRequestQueue().cancelAll(request -> true); // the app start's AB fetches land on no test
        for (int back = 0; back < 2; back++) {
            for (Field f : new Field[]{AdController.class.getDeclaredField("adCache"), ConfigManager.class.getDeclaredField("beans")}) {
                f.setAccessible(true);
                ((SparseArray<?>) f.get(ConfigManager.getInstance())).clear();
            }
            ActivityController<AlreadyBatteryDoneActivity> c =
                    Robolectric.buildActivity(AlreadyBatteryDoneActivity.class).create().start().resume();
            if (back == 1) c.get().onBackClick();
            c.visible();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1 - back, ((ViewGroup) c.get().findViewById(R.id.boost_done_ad_container)).getChildCount());
            if (back == 0) assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
