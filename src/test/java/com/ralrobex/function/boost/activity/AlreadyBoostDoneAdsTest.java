package com.ralrobex.function.boost.activity;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;
import android.view.ViewGroup;

import cleanmaster.cleanupspeedup.R;
import com.ralrobex.ad.AdController;
import com.ralrobex.config.ConfigManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AlreadyBoostDoneAdsTest {

    @Test
    public void bannerAndFullScreenAdsShowOnceTheResultIsShown() throws Exception {
        for (Field f : new Field[]{AdController.class.getDeclaredField("adCache"), ConfigManager.class.getDeclaredField("beans")}) {
            f.setAccessible(true);
            ((SparseArray<?>) f.get(ConfigManager.getInstance())).clear();
        }
        AlreadyBoostDoneActivity d = Robolectric.buildActivity(AlreadyBoostDoneActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.boost_done_ad_container)).getChildCount());
        assertEquals(2, ((ViewGroup) d.findViewById(android.R.id.content)).getChildCount());
    }
}
