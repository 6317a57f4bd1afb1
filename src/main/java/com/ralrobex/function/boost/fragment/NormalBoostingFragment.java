package com.ralrobex.function.boost.fragment;

import android.text.format.Formatter;
import android.view.View;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.BoostHelper;

/**
 * What the boost freed. Details open the task list; closing removes it, which closes the screen.
 */
public class NormalBoostingFragment extends AppListFragment {

    public NormalBoostingFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    protected void bind() {
        BoostHelper helper = BoostHelper.getInstance();
        setTitle(R.string.boost_title);
        setSummary(getString(R.string.boost_freed,
                Formatter.formatShortFileSize(getActivity(), helper.getFreedMemory()), helper.getTaskList().size()));
        setDetailsButton(R.string.boost_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(BoostTaskFragment.class, null);
            }
        });
        setActionButton(R.string.boost_close, new View.OnClickListener() {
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
