package com.ralrobex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralrobex.util.ActivityUiHelper;

/**
 * Base of the app's screens: applies the common window setup unless a subclass turns it off
 * before onCreate.
 */
public class BaseActivity extends FragmentActivity {

    private boolean baseSetupEnabled = true;

    public void setBaseSetupEnabled(boolean enabled) {
        baseSetupEnabled = enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseSetupEnabled) {
            ActivityUiHelper.setup(this);
        }
    }
}
