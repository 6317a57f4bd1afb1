package com.ralrobex.function.battery.activity;

import android.os.Bundle;

import com.ralrobex.activity.BaseActivity;
import com.ralrobex.util.WindowUtils;

/**
 * Result of a battery save, full screen; closing it goes back to the main screen.
 */
public class ImmersiveNormalBatteryDoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments take their host in their constructor, so none is restored from saved state.
        super.onCreate(null);
        new ImmersiveBatteryDoneController(this);
        WindowUtils.applyStyle(getWindow(), true);
    }
}
