package com.ralrobex.function.battery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.activity.BaseActivity;

/**
 * Battery screen: the level, the apps to stop and the save button.
 */
public class BatteryMainActivity extends BaseActivity {

    public static Intent createIntent(Context context, float ram, int pluginType, int event) {
        return new Intent(context, BatteryMainActivity.class)
                .putExtra("extra_ram", ram)
                .putExtra("extra_plugin_type", pluginType)
                .putExtra("extra_event", event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments take their host in their constructor, so none is restored from saved state.
        super.onCreate(null);
        new BatteryMainFragmentController(this);
    }
}
