package com.ralrobex.function.likeus;

import android.content.Context;

/**
 * Start-up entry of the like-us prompt: nothing to set up.
 */
public class LikeUsManager {

    public static void init(Context appContext) {
    }
}
