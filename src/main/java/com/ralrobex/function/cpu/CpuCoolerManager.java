package com.ralrobex.function.cpu;

import android.content.Context;

/**
 * Start-up entry of CPU cooling: nothing to set up.
 */
public class CpuCoolerManager {

    public static void init(Context appContext) {
    }
}
