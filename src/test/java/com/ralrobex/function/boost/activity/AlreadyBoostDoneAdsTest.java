package com.ralrobex.function.boost.activity;

import static org.junit.Assert.assertEquals;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralrobex.ad.AdController;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cleanmaster.cleanupspeedup.R;

@RunWith(RobolectricTestRunner.class)
public class AlreadyBoostDoneAdsTest {

    @Test
    public void bannerAndFullScreenAdsShowOnceTheResultIsShown() throws Exception {
        Field f = AdController.class.getDeclaredField("adCache");
        f.setAccessible(true);
        ((SparseArray<?>) f.get(null)).clear();
        AlreadyBoostDoneActivity d = Robolectric.buildActivity(AlreadyBoostDoneActivity.class).setup().get();
        ViewGroup banner = d.findViewById(R.id.boost_done_ad_container);
        ViewGroup content = d.findViewById(android.R.id.content);
        assertEquals(1, banner.getChildCount());
        assertEquals(2, content.getChildCount());
    }
}
