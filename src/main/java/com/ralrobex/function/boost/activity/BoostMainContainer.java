/*
 * Manages the fragments of the main boost screen. It sets the boost-main layout and adds a
 * BoostMainFragment. When a fragment asks to move to BoostTaskFragment, a new one is added on top.
 * Removing a BoostRunningFragment closes the whole activity with no transition; other removals go
 * through the base handling.
 */
package com.ralrobex.function.boost.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragment;
import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.fragment.BoostMainFragment;
import com.ralrobex.function.boost.fragment.BoostRunningFragment;
import com.ralrobex.function.boost.fragment.BoostTaskFragment;

public class BoostMainContainer extends BaseFragmentManager {

    /**
     * Kept so that when the running fragment goes away, this main fragment can be handed to the
     * base removal.
     */
    final BoostMainFragment boostMainFragment;

    public BoostMainContainer(BoostMainActivity activity) {
        super(activity);

        // The layout must be in place before the add so its fragment container exists.
        activity.setContentView(R.layout.activity_boost_main);

        boostMainFragment = new BoostMainFragment(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.activity_boost_main_fragment_container, boostMainFragment, BoostMainFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onFragmentChanged(BaseFragment fragment, Class<? extends BaseFragment> targetFragmentClass, Bundle args) {
        // Only a BoostTaskFragment target is handled; any other class is ignored. args are not
        // passed to the new fragment.
        if (BoostTaskFragment.class.equals(targetFragmentClass)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            BoostTaskFragment taskFragment = new BoostTaskFragment(this);
            transaction.add(R.id.activity_boost_main_fragment_container, taskFragment, targetFragmentClass.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onFragmentRemoved(BaseFragment fragment) {
        // For the running fragment, the main fragment is passed to the base removal in its place.
        // The activity then finishes with no animation.
        if (BoostRunningFragment.class.equals(fragment.getClass())) {
            //close self
            super.onFragmentRemoved(boostMainFragment);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            super.onFragmentRemoved(fragment);
        }
    }
}
