package com.ralrobex.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Host of a screen's fragments. Fragments ask it to open another fragment or to remove
 * themselves; subclasses decide what each request does.
 */
public abstract class BaseFragmentManager {

    protected final FragmentActivity activity;

    public BaseFragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentManager getSupportFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    /**
     * A fragment asks for the fragment of targetFragmentClass, with args.
     */
    protected abstract void onFragmentChanged(BaseFragment fragment, Class<? extends BaseFragment> targetFragmentClass, Bundle args);

    /**
     * A fragment asks to be closed: it is removed from the screen.
     */
    protected void onFragmentRemoved(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
