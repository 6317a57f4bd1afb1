package com.ralrobex.function.likeus;

import android.content.Context;

/**
 * Start-up entry of the like-us prompt: keeps the application context it is given.
 */
public class LikeUsManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
