package com.ralrobex.function.cpu;

import android.content.Context;

/**
 * Start-up entry of CPU monitoring: nothing to set up.
 */
public class CpuMonitor {

    public static void init(Context appContext) {
    }
}
