/*
 * Connects BottomPanelVC to its layout: the constructor looks up the view with id
 * main_bottom_panel as a RecyclerView and stores it in mListView, and unbind clears that field.
 * Only one unbind is allowed; a second call throws IllegalStateException.
 */
package com.garvira.ui.activity.main.bottom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cleanmaster.cleanupspeedup.R;

public class BottomPanelVC_ViewBinding implements Unbinder {
  private BottomPanelVC target;

  public BottomPanelVC_ViewBinding(BottomPanelVC target, View source) {
    this.target = target;

    // Required lookup: ButterKnife throws if the view is missing or has another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.main_bottom_panel, "field 'mListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BottomPanelVC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
