package com.ralrobex.function.cpu;

import android.content.Context;

/**
 * Start-up entry of CPU scans: nothing to set up.
 */
public class CpuScanManager {

    public static void init(Context appContext) {
    }
}
