/*
 * Boost-running step of a battery save. It reuses BoostRunningFragment and changes only the text
 * shown while running and what follows once the apps are stopped.
 */
package com.ralrobex.function.battery.fragment;

import android.content.Intent;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.battery.activity.NormalBatteryDoneActivity;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.fragment.BoostRunningFragment;

/**
 * Stops the apps, marks the battery save done, opens its result screen and closes the screen.
 */
public class BatteryRunningFragment extends BoostRunningFragment {

    public BatteryRunningFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    protected int getRunningText() {
        return R.string.battery_saving;
    }

    @Override
    protected void onBoosted(BoostHelper helper) {
        // The stored time makes isBatteryDone true for the next three minutes; the result activity
        // then opens.
        helper.markBatteryDone();
        startActivity(new Intent(getActivity(), NormalBatteryDoneActivity.class));
    }
}
