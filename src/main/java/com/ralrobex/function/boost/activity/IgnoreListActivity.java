package com.ralrobex.function.boost.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.activity.BaseActivity;

/**
 * The apps that boosting skips.
 */
public class IgnoreListActivity extends BaseActivity {

    public static Intent createIntent(Context context, int intentType) {
        return new Intent(context, IgnoreListActivity.class).putExtra("extra_intent_type", intentType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments take their host in their constructor, so none is restored from saved state.
        super.onCreate(null);
        new IgnoreListContainer(this);
    }
}
