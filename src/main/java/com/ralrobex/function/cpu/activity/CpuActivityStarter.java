/*
 * Opens the CPU screen from the given activity with an explicit intent.
 */
package com.ralrobex.function.cpu.activity;

import android.app.Activity;
import android.content.Intent;

public class CpuActivityStarter {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CpuActivity.class));
    }
}
