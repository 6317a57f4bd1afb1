package com.ralrobex.function.boost.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.activity.BaseActivity;

/**
 * Boost screen: the running apps and the boost button.
 */
public class BoostMainActivity extends BaseActivity {

    public static Intent createIntent(Context context, float ram, int pluginType, int event) {
        return new Intent(context, BoostMainActivity.class)
                .putExtra("extra_ram", ram)
                .putExtra("extra_plugin_type", pluginType)
                .putExtra("extra_event", event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments take their host in their constructor, so none is restored from saved state.
        super.onCreate(null);
        new BoostMainContainer(this);
    }
}
