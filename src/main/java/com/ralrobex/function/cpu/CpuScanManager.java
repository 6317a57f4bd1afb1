package com.ralrobex.function.cpu;

import android.content.Context;

/**
 * Start-up entry of CPU scans: keeps the application context it is given.
 */
public class CpuScanManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
