/*
 * Hosts the add-to-ignore-list screen. The constructor gives the activity the base relative layout
 * and adds one AddToIgnoreListFragment into its main_content area. Requests to change fragment are
 * ignored.
 */
package com.ralrobex.function.boost.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragment;
import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.fragment.AddToIgnoreListFragment;

/**
 * 添加到忽略名单的列表
 */
public class AddToIgnoreListContainer extends BaseFragmentManager {
    public AddToIgnoreListContainer(AddToIgnoreListActivity activity) {
        super(activity);

        // The layout is set first so that the main_content container exists when the queued add is
        // carried out.
        activity.setContentView(R.layout.activity_relativelayout_base);

        final AddToIgnoreListFragment fragment = new AddToIgnoreListFragment(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.main_content, fragment, AddToIgnoreListFragment.class.getName());
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * No other fragment is shown on this screen, so change requests do nothing.
     */
    @Override
    protected void onFragmentChanged(BaseFragment fragment, Class<? extends BaseFragment> targetFragmentClass, Bundle args) {

    }

}
