package com.ralrobex.abtest;

import android.content.Context;

/**
 * The AB-test singleton's start-up entry: nothing to set up.
 */
public class ABTest {

    public static void initSingleton(Context context) {
    }
}
