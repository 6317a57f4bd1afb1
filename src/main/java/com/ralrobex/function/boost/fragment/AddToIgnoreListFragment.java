/*
 * Builds its rows once, in bind, from the package manager's installed apps, filtered against
 * BoostHelper's ignore set. A tap writes that package into the set and finishes the host activity.
 */
package com.ralrobex.function.boost.fragment;

import android.content.pm.ApplicationInfo;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.model.process.ProcessInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The installed apps (not system apps) that are not ignored yet; a tap adds one and closes.
 */
public class AddToIgnoreListFragment extends AppListFragment {

    public AddToIgnoreListFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    protected void bind() {
        setTitle(R.string.add_to_ignore_title);
        setSummary(getString(R.string.add_to_ignore_hint));
        BoostHelper helper = BoostHelper.getInstance();
        Set<String> ignored = helper.getIgnoreList();
        List<ProcessInfo> list = new ArrayList<>();
        for (ApplicationInfo info : getActivity().getPackageManager().getInstalledApplications(0)) {
            // Three filters apply: the FLAG_SYSTEM bit must be clear, the package must not already
            // be ignored, and this app's own package is left out, so it never appears in its own
            // ignore picker.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !ignored.contains(info.packageName)
                    && !info.packageName.equals(getActivity().getPackageName())) {
                list.add(new ProcessInfo(info.packageName, helper.getLabel(info.packageName)));
            }
        }
        setApps(list);
    }

    @Override
    protected void onAppClick(ProcessInfo app) {
        BoostHelper.getInstance().addToIgnoreList(app.packageName);
        // Finishing returns to the ignore list, whose onResume rebuilds its rows from the updated
        // set.
        getActivity().finish();
    }
}
