/*
 * First step of a battery save. bind scans the running apps, shows the battery level and how many
 * apps run, and lists them. The save button shows BatteryRunningFragment over this fragment, on
 * the same host.
 */
package com.ralrobex.function.battery.fragment;

import android.view.View;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.battery.BatteryMonitor;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.fragment.AppListFragment;
import com.ralrobex.model.process.ProcessInfo;

import java.util.List;

/**
 * The battery level and the apps to stop; save stops them.
 */
public class BatteryMainFragment extends AppListFragment {

    public BatteryMainFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    protected void bind() {
        setTitle(R.string.battery_title);
        // scanRunningApps also makes these apps BoostHelper's task list, the one
        // BatteryDoneFragment counts later.
        List<ProcessInfo> running = BoostHelper.getInstance().scanRunningApps();
        setSummary(getString(R.string.battery_status, BatteryMonitor.getInstance().getLevel(), running.size()));
        setApps(running);
        setTaskDetailsButton();
        setActionButton(R.string.battery_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOver(new BatteryRunningFragment(host));
            }
        });
    }
}
