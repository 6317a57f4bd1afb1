/*
 * Shows the battery done fragment in the immersive done activity and adds a boost task fragment on
 * request. The done fragment gets the argument arg_back_to_home_page set to true. Removing the
 * done fragment finishes the activity with no transition animation, while any other removal is
 * left to the base class.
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
 * 浸入式电池控制器
 *
 */
public class ImmersiveBatteryDoneController extends BaseFragmentManager {

    public ImmersiveBatteryDoneController(ImmersiveNormalBatteryDoneActivity activity) {
        super(activity);
        showBatteryFragment();
    }

    public void showBatteryFragment() {
        // setContentView runs on each call, so calling showBatteryFragment again replaces the
        // layout before adding another done fragment.
        activity.setContentView(R.layout.activity_memory_boosting);
        BatteryDoneFragment fragment = new BatteryDoneFragment(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_back_to_home_page", true);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.activity_memory_boosting_fragment_container, fragment, BatteryDoneFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onFragmentChanged(BaseFragment fragment, Class<? extends BaseFragment> targetClz, Bundle args) {
        if (BoostTaskFragment.class.equals(targetClz)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            BoostTaskFragment taskFragment = new BoostTaskFragment(this);
            // The args are attached only when they are given; null leaves the task fragment
            // without arguments.
            if(args != null){
                taskFragment.setArguments(args);
            }
            transaction.add(R.id.activity_memory_boosting_fragment_container,
                    taskFragment,
                    targetClz.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onFragmentRemoved(BaseFragment fragment) {
        // This is an exact class match, so a subclass of BatteryDoneFragment is only removed and
        // does not close the activity.
        if (BatteryDoneFragment.class.equals(fragment.getClass()) ) {
            super.onFragmentRemoved(fragment);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            super.onFragmentRemoved(fragment);
        }
    }
}
