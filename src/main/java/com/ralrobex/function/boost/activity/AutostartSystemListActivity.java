package com.ralrobex.function.boost.activity;

import android.os.Bundle;

import com.ralrobex.activity.BaseActivity;

/**
 * The system apps that start at boot.
 */
public class AutostartSystemListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments take their host in their constructor, so none is restored from saved state.
        super.onCreate(null);
        new AutostartSystemListContainer(this);
    }
}
