package com.ralrobex.config;

import android.util.SparseArray;

import com.garvira.application.FullAppDelegate;
import com.ralrobex.ad.AdController;

import java.lang.reflect.Field;

/** Test state for the AB configs and the ads they gate. */
public final class TestConfigs {

    /**
     * Drops the app start's pending AB fetches, so that no served config lands on a test, and
     * empties the ad cache and the config beans, which outlive each test's app.
     */
    public static void reset() throws Exception {
        FullAppDelegate.getRequestQueue().cancelAll(request -> true);
        adCache().clear();
        Field beans = ConfigManager.class.getDeclaredField("beans");
        beans.setAccessible(true);
        ((SparseArray<?>) beans.get(ConfigManager.getInstance())).clear();
    }

    /** AdController's cache of loaded ads by module id. */
    public static SparseArray<?> adCache() throws Exception {
        Field f = AdController.class.getDeclaredField("adCache");
        f.setAccessible(true);
        return (SparseArray<?>) f.get(null);
    }
}
