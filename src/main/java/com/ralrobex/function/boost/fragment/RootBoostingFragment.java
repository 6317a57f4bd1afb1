package com.ralrobex.function.boost.fragment;

import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.function.boost.BoostHelper;

/**
 * Boosts the running apps (less the ignore list) itself, then shows what it freed.
 */
public class RootBoostingFragment extends NormalBoostingFragment {

    public RootBoostingFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    protected void bind() {
        BoostHelper.getInstance().boostRunningApps();
        super.bind();
    }
}
