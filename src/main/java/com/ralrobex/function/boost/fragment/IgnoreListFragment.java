/*
 * bind sets the fixed parts, while the rows come from refresh, which rebuilds them from
 * BoostHelper's ignore set on each resume and after each tap.
 */
package com.ralrobex.function.boost.fragment;

import android.content.Intent;
import android.view.View;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.activity.AddToIgnoreListActivity;
import com.ralrobex.model.process.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that boosting skips; a tap removes one, the add button opens the apps to add.
 */
public class IgnoreListFragment extends AppListFragment {

    public IgnoreListFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    protected void bind() {
        setTitle(R.string.menu_ignore_list);
        setSummary(getString(R.string.ignore_list_hint));
        setDetailsButton(R.string.ignore_list_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddToIgnoreListActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up apps added in AddToIgnoreListActivity once it finishes and
        // this screen shows again.
        refresh();
    }

    private void refresh() {
        BoostHelper helper = BoostHelper.getInstance();
        List<ProcessInfo> list = new ArrayList<>();
        // Row order follows the iteration order of the set that BoostHelper returns.
        for (String pkg : helper.getIgnoreList()) {
            list.add(new ProcessInfo(pkg, helper.getLabel(pkg)));
        }
        setApps(list);
    }

    @Override
    protected void onAppClick(ProcessInfo app) {
        BoostHelper.getInstance().removeFromIgnoreList(app.packageName);
        // Rebuilds at once, so the removed row disappears and tap positions stay in step with
        // apps.
        refresh();
    }
}
