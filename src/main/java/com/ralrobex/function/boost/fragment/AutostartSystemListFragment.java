/*
 * Asks the package manager for every receiver of ACTION_BOOT_COMPLETED, keeps those that belong to
 * system apps, and shows one row per package, in the order the packages are first met.
 */
package com.ralrobex.function.boost.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.model.process.ProcessInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The system apps that start at boot (they receive BOOT_COMPLETED).
 */
public class AutostartSystemListFragment extends AppListFragment {

    public AutostartSystemListFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    protected void bind() {
        setTitle(R.string.autostart_title);
        setSummary(getString(R.string.autostart_hint));
        Map<String, ProcessInfo> list = new LinkedHashMap<>();
        for (ResolveInfo receiver : getActivity().getPackageManager()
                .queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0)) {
            ApplicationInfo info = receiver.activityInfo.applicationInfo;
            // One app may register several boot receivers, so the map key drops repeats while
            // LinkedHashMap keeps the query's order. For example, two receivers from the same
            // system package give one row.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && !list.containsKey(info.packageName)) {
                list.put(info.packageName, new ProcessInfo(info.packageName,
                        BoostHelper.getInstance().getLabel(info.packageName)));
            }
        }
        // setApps takes a List, so the map values are copied into one.
        setApps(new ArrayList<>(list.values()));
    }
}
