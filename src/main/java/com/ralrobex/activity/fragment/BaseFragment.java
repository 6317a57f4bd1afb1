package com.ralrobex.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that knows its host, which opens and removes fragments for it.
 */
public class BaseFragment extends Fragment {

    protected final BaseFragmentManager host;

    public BaseFragment(BaseFragmentManager host) {
        this.host = host;
    }

    protected void openFragment(Class<? extends BaseFragment> target, Bundle args) {
        host.onFragmentChanged(this, target, args);
    }

    protected void finish() {
        host.onFragmentRemoved(this);
    }
}
