package com.ralrobex.util.display;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversion with the display density (the system one until init is given a context).
 */
public class DensityUtil {

    private static float density = Resources.getSystem().getDisplayMetrics().density;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dipToPx(int dip) {
        return Math.round(dip * density);
    }

    public static int pxToDip(float px) {
        return Math.round(px / density);
    }
}
