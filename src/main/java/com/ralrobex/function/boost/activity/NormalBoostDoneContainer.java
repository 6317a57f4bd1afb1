/*
 * Manages the fragments of the normal boost screen. The constructor sets the memory-boosting
 * layout and adds a NormalBoostingFragment. A change request for BoostTaskFragment adds a task
 * fragment on top and passes any args along. When the NormalBoostingFragment is removed, the
 * activity finishes without a transition.
 */
package com.ralrobex.function.boost.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragment;
import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.fragment.BoostTaskFragment;
import com.ralrobex.function.boost.fragment.NormalBoostingFragment;

public class NormalBoostDoneContainer extends BaseFragmentManager {

    public NormalBoostDoneContainer(NormalBoostDoneActivity activity) {
        super(activity);

        setupFragment();
    }

    /**
     * Called from the constructor. The layout is set before the add so the fragment container
     * exists.
     */
    public void setupFragment() {
        activity.setContentView(R.layout.activity_memory_boosting);

        final NormalBoostingFragment fragment = new NormalBoostingFragment(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.activity_memory_boosting_fragment_container, fragment, NormalBoostingFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onFragmentChanged(BaseFragment fragment, Class<? extends BaseFragment> targetFragmentClass, Bundle args) {
        if (BoostTaskFragment.class.equals(targetFragmentClass)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            BoostTaskFragment taskFragment = new BoostTaskFragment(this);
            // A null args bundle is skipped, leaving the task fragment with no arguments.
            if (args != null) {
                taskFragment.setArguments(args);
            }
            // Targets other than BoostTaskFragment fall through and do nothing.
            transaction.add(R.id.activity_memory_boosting_fragment_container, taskFragment, targetFragmentClass.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onFragmentRemoved(BaseFragment fragment) {
        // Removing the boosting fragment runs the base removal and then closes the activity with
        // no animation. Any other fragment gets only the base removal.
        if (NormalBoostingFragment.class.equals(fragment.getClass())) {
            //close self
            super.onFragmentRemoved(fragment);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            super.onFragmentRemoved(fragment);
        }
    }
}
