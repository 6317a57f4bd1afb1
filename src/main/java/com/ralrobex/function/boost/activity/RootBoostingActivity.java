package com.ralrobex.function.boost.activity;

import android.os.Bundle;

import com.ralrobex.activity.BaseActivity;

/**
 * Boosts the running apps and shows what it freed.
 */
public class RootBoostingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments take their host in their constructor, so none is restored from saved state.
        super.onCreate(null);
        new RootBoostingContainer(this);
    }
}
