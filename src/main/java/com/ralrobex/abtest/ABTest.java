package com.ralrobex.abtest;

import android.content.Context;

/**
 * The AB-test singleton: keeps the application context it is given.
 */
public class ABTest {

    private static ABTest instance;

    private final Context context;

    private ABTest(Context context) {
        this.context = context;
    }

    public static void initSingleton(Context context) {
        instance = new ABTest(context.getApplicationContext());
    }
}
