/*
 * Hosts the ignore-list screen. The constructor sets the base relative layout and adds one
 * IgnoreListFragment into main_content, tagged with its class name. Fragment change requests are
 * ignored.
 */
package com.ralrobex.function.boost.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragment;
import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.fragment.IgnoreListFragment;

/**
 * 清理忽略名单列表界面
 */
public class IgnoreListContainer extends BaseFragmentManager {
	public IgnoreListContainer(IgnoreListActivity activity) {
		super(activity);

		activity.setContentView(R.layout.activity_relativelayout_base);

		final IgnoreListFragment fragment = new IgnoreListFragment(this);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.main_content, fragment, IgnoreListFragment.class.getName());
		// commitAllowingStateLoss lets the add complete even after state was saved.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Only the one list fragment is shown here, so nothing happens.
	 */
	@Override
	protected void onFragmentChanged(BaseFragment fragment, Class<? extends BaseFragment> targetFragmentClass, Bundle args) {

	}

}
