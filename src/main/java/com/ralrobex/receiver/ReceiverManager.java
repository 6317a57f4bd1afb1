package com.ralrobex.receiver;

import android.content.Context;

/**
 * Start-up entry of receivers: keeps the application context it is given.
 */
public class ReceiverManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
