/*
 * Shows the battery done fragment in the normal done activity and adds a boost task fragment on
 * request. It follows the same flow as the immersive controller, except the done fragment gets no
 * arguments. Removing the done fragment finishes the activity with no transition animation.
 */
package com.ralrobex.function.battery.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragment;
import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.battery.fragment.BatteryDoneFragment;
import com.ralrobex.function.boost.fragment.BoostTaskFragment;

/**
 * Normal battery done controller.
 *
 */
public class NormalBatteryDoneController extends BaseFragmentManager {

    public NormalBatteryDoneController(NormalBatteryDoneActivity activity) {
        super(activity);
        showBatteryFragment();
    }

    public void showBatteryFragment() {
        activity.setContentView(R.layout.activity_memory_boosting);
        // No arguments are set, unlike the immersive controller, which passes
        // arg_back_to_home_page as true.
        BatteryDoneFragment doneFragment = new BatteryDoneFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.activity_memory_boosting_fragment_container, doneFragment, BatteryDoneFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onFragmentChanged(BaseFragment fragment, Class<? extends BaseFragment> targetClz, Bundle args) {
        if (BoostTaskFragment.class.equals(targetClz)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            BoostTaskFragment boostTaskFragment = new BoostTaskFragment(this);
            // Null args leave the task fragment without arguments; other target classes are
            // ignored.
            if(args != null){
                boostTaskFragment.setArguments(args);
            }
            transaction.add(R.id.activity_memory_boosting_fragment_container,
                    boostTaskFragment,
                    targetClz.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onFragmentRemoved(BaseFragment fragment) {

        // This is an exact class match, so only a BatteryDoneFragment itself closes the activity.
        if (BatteryDoneFragment.class.equals(fragment.getClass())) {
            super.onFragmentRemoved(fragment);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            super.onFragmentRemoved(fragment);
        }
    }
}
