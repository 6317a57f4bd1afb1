package com.ralrobex.function.battery.fragment;

import android.content.Intent;
import cleanmaster.cleanupspeedup.R;

import com.garvira.ui.activity.main.SecureMainActivity;
import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.fragment.AppListFragment;

/**
 * How many apps the battery save stopped. Closing removes it, which closes the screen; with
 * arg_back_to_home_page the main screen opens too.
 */
public class BatteryDoneFragment extends AppListFragment {

    public BatteryDoneFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    protected void bind() {
        setTitle(R.string.battery_title);
        setSummary(getString(R.string.battery_done, BoostHelper.getInstance().getTaskList().size()));
        setResultButtons();
    }

    @Override
    protected void onTitleBack() {
        if (getArguments() != null && getArguments().getBoolean("arg_back_to_home_page")) {
            startActivity(new Intent(getActivity(), SecureMainActivity.class));
        }
        finish();
    }
}
