package com.ralrobex.function.clean.junk;

import android.content.Context;

/**
 * Start-up entry of junk clean: nothing to set up.
 */
public class JunkCleanManager {

    public static void init(Context appContext) {
    }
}
