package com.ralrobex.util.device;

import android.content.res.Resources;
import android.os.Build;

public class ConfigFlags {

    /** SYSTEM_UI_FLAG_HIDE_NAVIGATION exists from API 14. */
    public static final boolean SUPPORTS_NAV_BAR_HIDING =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    /**
     * Whether the device shows an on-screen navigation bar, as the framework config says.
     */
    public static boolean hasNavigationBar() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }
}
