package com.garvira.ui.activity.main.bottom;

import android.arch.lifecycle.ViewModel;

/**
 * State of the bottom grid. Its four items are fixed, so a refresh has nothing to reload.
 */
public class BottomPanelViewModel extends ViewModel {

    public void refresh() {
    }
}
