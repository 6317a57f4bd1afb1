/*
 * Hosts the battery main screen as a fragment inside the boost layout and answers fragment
 * navigation requests from its fragments. The constructor sets the layout and adds the main
 * fragment at once. Later requests add a boost task fragment on top, and removing the running
 * fragment closes the whole activity.
 */
package com.ralrobex.function.battery.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragment;
import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.battery.fragment.BatteryMainFragment;
import com.ralrobex.function.battery.fragment.BatteryRunningFragment;
import com.ralrobex.function.boost.fragment.BoostMainFragment;
import com.ralrobex.function.boost.fragment.BoostTaskFragment;

/**
 * 电池控制器
 *
 */
public class BatteryMainFragmentController extends BaseFragmentManager {

    /**
     * Kept so that onFragmentRemoved can finish it in place of the running fragment.
     */
    final BatteryMainFragment mainFragment;

    public BatteryMainFragmentController(BatteryMainActivity activity) {
        super(activity);
        activity.setContentView(R.layout.activity_boost_main);
        mainFragment = new BatteryMainFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag uses BoostMainFragment's class name although the fragment is a
        // BatteryMainFragment, so a lookup by tag must use that name.
        transaction.add(R.id.activity_boost_main_fragment_container, mainFragment, BoostMainFragment.class.getName());
        // Committing with state loss allowed means the add does not throw if the activity state
        // has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onFragmentChanged(BaseFragment fragment, Class<? extends BaseFragment> targetClz, Bundle args) {
        // Only a BoostTaskFragment target is handled; other targets and the args are ignored.
        if (BoostTaskFragment.class.equals(targetClz)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.activity_boost_main_fragment_container,
                    new BoostTaskFragment(this),
                    targetClz.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onFragmentRemoved(BaseFragment fragment) {
        // Exact class match, so subclasses take the else branch. This finishes mainFragment
        // instead of the passed fragment, then closes the activity with no transition.
        if (BatteryRunningFragment.class.equals(fragment.getClass())) {
            super.onFragmentRemoved(mainFragment);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            super.onFragmentRemoved(fragment);
        }
    }
}
