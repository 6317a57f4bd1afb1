/*
 * bind fills the summary with BoostHelper's freed memory, in short file-size form, and the task
 * list's count, then adds the shared result buttons.
 */
package com.ralrobex.function.boost.fragment;

import android.text.format.Formatter;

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
        setResultButtons();
    }

    @Override
    protected void onTitleBack() {
        // Removes only this fragment, instead of leaving the activity as the base class does.
        finish();
    }
}
