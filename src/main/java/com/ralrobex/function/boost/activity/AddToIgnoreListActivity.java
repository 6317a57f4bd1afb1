package com.ralrobex.function.boost.activity;

import android.os.Bundle;

import com.ralrobex.activity.BaseActivity;

/**
 * Picks an app to add to the ignore list.
 */
public class AddToIgnoreListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments take their host in their constructor, so none is restored from saved state.
        super.onCreate(null);
        new AddToIgnoreListContainer(this);
    }
}
