/*
 * getRunningText and onBoosted are hooks a subclass can override; the default onBoosted marks the
 * boost done and opens NormalBoostDoneActivity. finish runs after onBoosted, so the result
 * activity is already started when this fragment goes.
 */
package com.ralrobex.function.boost.fragment;

import android.content.Intent;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.activity.NormalBoostDoneActivity;

/**
 * Boosts the task list, marks the boost done, opens the result screen and removes itself, which
 * closes the screen.
 */
public class BoostRunningFragment extends AppListFragment {

    public BoostRunningFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    protected void bind() {
        setSummary(getString(getRunningText()));
        BoostHelper helper = BoostHelper.getInstance();
        helper.boost(helper.getTaskList());
        onBoosted(helper);
        finish();
    }

    protected int getRunningText() {
        return R.string.boost_running;
    }

    protected void onBoosted(BoostHelper helper) {
        helper.markBoostDone();
        startActivity(new Intent(getActivity(), NormalBoostDoneActivity.class));
    }
}
