/*
 * bind scans the running apps through BoostHelper, shows their count and rows, and wires the
 * details and boost buttons. The boost button then takes one of two paths, based on the apps field
 * that setApps filled.
 */
package com.ralrobex.function.boost.fragment;

import android.content.Intent;
import android.view.View;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.cache.TempDataStore;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.accessibility.BoostAccessibilityService;
import com.ralrobex.function.boost.activity.AccessibilityBoostAidActivity;
import com.ralrobex.model.process.ProcessInfo;

import java.util.List;

/**
 * The running apps (less the ignore list) and the boost button. With the boost accessibility
 * service enabled, the boost goes through the accessibility aid screen.
 */
public class BoostMainFragment extends AppListFragment {

    public BoostMainFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    protected void bind() {
        setTitle(R.string.boost_title);
        List<ProcessInfo> running = BoostHelper.getInstance().scanRunningApps();
        setSummary(getString(R.string.boost_running_apps, running.size()));
        setApps(running);
        setTaskDetailsButton();
        setActionButton(R.string.boost_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boost();
            }
        });
    }

    private void boost() {
        // The accessibility path needs both a non-empty list and the service enabled. Otherwise,
        // including when the list is empty, the boost runs in place by stacking
        // BoostRunningFragment over this one.
        if (!apps.isEmpty() && BoostAccessibilityService.isEnabled(getActivity())) {
            // The list is passed through TempDataStore under this key, since the aid activity is
            // started without extras. This screen then finishes, so back does not return to it.
            TempDataStore.put("key_to_boost_running_apps", apps);
            startActivity(new Intent(getActivity(), AccessibilityBoostAidActivity.class));
            getActivity().finish();
        } else {
            showOver(new BoostRunningFragment(host));
        }
    }
}
