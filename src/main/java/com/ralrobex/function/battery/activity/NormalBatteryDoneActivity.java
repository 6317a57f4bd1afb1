package com.ralrobex.function.battery.activity;

import android.os.Bundle;

import com.ralrobex.activity.BaseActivity;

/**
 * Result of a battery save.
 */
public class NormalBatteryDoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments take their host in their constructor, so none is restored from saved state.
        super.onCreate(null);
        new NormalBatteryDoneController(this);
    }
}
