/*
 * Reads BoostHelper's task list into the rows and shows its size. Both the action button and the
 * title back call finish, so leaving removes only this fragment and the screen beneath stays.
 */
package com.ralrobex.function.boost.fragment;

import android.view.View;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.BoostHelper;

/**
 * The task list: the apps to boost, or those a boost stopped. Back removes it.
 */
public class BoostTaskFragment extends AppListFragment {

    public BoostTaskFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    protected void bind() {
        setTitle(R.string.boost_task_title);
        setApps(BoostHelper.getInstance().getTaskList());
        // The count is taken from apps after setApps copied the list, so it matches the rows
        // shown.
        setSummary(getString(R.string.boost_running_apps, apps.size()));
        setActionButton(R.string.common_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onTitleBack() {
        finish();
    }
}
