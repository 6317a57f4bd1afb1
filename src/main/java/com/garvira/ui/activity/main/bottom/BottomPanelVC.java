/*
 * Shows a two-column grid of four action items and starts a speedup through MainViewModel when one
 * is tapped. Items of type 1 first need storage permission. If it can still be requested, the
 * request runs and the speedup follows a grant. If it is permanently denied, the item is parked in
 * pendingItem with waitingPermission set, and onViewStart completes the tap once the view starts
 * again with the permission granted. Every tap is reported to StatisticsReporter, and each resume
 * asks the panel's own view model to refresh.
 */
package com.garvira.ui.activity.main.bottom;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.permission.PermissionCallback;
import com.ralrobex.permission.PermissionDialog;
import com.ralrobex.permission.PermissionUtil;
import com.garvira.application.SecureApplication;
import com.garvira.arch.ViewBoundController;
import com.garvira.arch.ViewController;
import com.garvira.stats.StatisticsReporter;
import com.garvira.ui.activity.main.MainViewModel;
import com.garvira.util.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BottomPanelVC extends ViewBoundController {

  /**
   * Filled by ButterKnife.bind in onViewCreate through BottomPanelVC_ViewBinding, so it is null
   * before that call; it must stay non-private so the binding can write it.
   */
  RecyclerView mListView;

  private BottomPanelAdapter adapter;
  private final BottomPanelViewModel viewModel = getViewModel(BottomPanelViewModel.class);

  /**
   * Set together with pendingItem when the permission dialog is shown, and cleared when that
   * dialog is cancelled or after onViewStart has checked it; onViewStart acts on pendingItem only
   * while it is true.
   */
  private boolean waitingPermission = false;
  private BottomPanelAdapter.PanelItem pendingItem = null;

  public BottomPanelVC(ViewController parent, View view) {
    super(parent, view);
  }

  @Override protected void onViewCreate() {
    super.onViewCreate();

    // Binding has to run first, since mListView is used below.
    ButterKnife.bind(this, getView());

    adapter = new BottomPanelAdapter(buildItems(), new BottomPanelAdapter.PanelItemListener() {
      @Override public void onItemClick(final BottomPanelAdapter.PanelItem item) {
        final LifecycleOwner lifecycleOwner = getOwner();

        // Permission checks and the speedup need an Activity; with any other owner the tap is only
        // reported.
        if (lifecycleOwner instanceof Activity) {
          if (item.getType() == 1
              && !PermissionUtil.isStorageGranted((Activity) lifecycleOwner)) {
            if (PermissionUtil.isPermanentlyDenied((Activity) lifecycleOwner,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              // The user has to grant the permission manually; retried in onViewStart
              waitingPermission = true;
              pendingItem = item;
              StatisticsReporter.reportPermissionEvent(1, 2);
              PermissionDialog.show((Activity) lifecycleOwner, -1, new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                  waitingPermission = false;
                }
              });
            } else {
              StatisticsReporter.reportPermissionEvent(1, 1);
              // On a grant the speedup runs with the same arguments as the direct path below; on a
              // denial nothing runs.
              PermissionUtil.request((Activity) lifecycleOwner, new PermissionCallback() {
                @Override public void onGranted(String permission) {
                  StatisticsReporter.reportPermissionResult(1, 1);
                  getViewModel(MainViewModel.class).speedup((Activity) lifecycleOwner,
                      item.getType(), 2, item.getId());
                }

                @Override public void onDenied(String permission, boolean neverAsk) {
                  // TODO 拒绝授予
                }
              }, -1);
            }
          } else {
            getViewModel(MainViewModel.class).speedup((Activity) lifecycleOwner, item.getType(),
                2, item.getId());
          }
        }

        // Runs for every tap, whichever branch was taken and even when no speedup started.
        StatisticsReporter.reportClick(item.getId());
      }
    });
    // Two columns, scrolling vertically.
    mListView.setLayoutManager(new GridLayoutManager(mListView.getContext(), 2, GridLayoutManager.VERTICAL, false));
    mListView.addItemDecoration(new SpacingItemDecoration(3, SpacingItemDecoration.Mode.grid));
    mListView.setAdapter(adapter);
  }

  /**
   * Builds the fixed four entries; each pairs a string and a drawable resource with two integers,
   * which the click handler reads back through getType and getId.
   */
  private List<BottomPanelAdapter.PanelItem> buildItems() {

    final List<BottomPanelAdapter.PanelItem> items = new ArrayList<>();
    items.add(new BottomPanelAdapter.PanelItem(SecureApplication.getAppContext().getResources().getString(R.string.clean_raw), R.drawable.home_ic_accelerate, 2, 3));
    items.add(new BottomPanelAdapter.PanelItem(SecureApplication.getAppContext().getResources().getString(R.string.clean_battery), R.drawable.home_ic_battery, 7, 4));
    items.add(new BottomPanelAdapter.PanelItem(SecureApplication.getAppContext().getResources().getString(R.string.clean_cpu), R.drawable.home_ic_temperature, 3, 5));
    items.add(new BottomPanelAdapter.PanelItem(SecureApplication.getAppContext().getResources().getString(R.string.clean_storage), R.drawable.home_ic_clean, 1, 6));

    return items;
  }

  /**
   * Completes a tap that was parked because the permission was permanently denied; the permission
   * may have been granted while the view was stopped, so the check is repeated here. The flag is
   * cleared first, so the parked speedup is tried at most once per dialog, and it runs only if
   * storage is now granted.
   */
  @Override protected void onViewStart() {
    super.onViewStart();

    final LifecycleOwner lifecycleOwner = getOwner();

    if (lifecycleOwner instanceof Activity) {
      if (waitingPermission && pendingItem != null) {
        waitingPermission = false;
        if (PermissionUtil.isStorageGranted((Context) lifecycleOwner)) {
          StatisticsReporter.reportPermissionResult(1, 2);
          getViewModel(MainViewModel.class).speedup((Activity) lifecycleOwner,
              pendingItem.getType(), 2, pendingItem.getId());
        }
      }
    }
  }

  @Override protected void onViewResume() {
    super.onViewResume();
    // Runs on every resume, not only the first.
    viewModel.refresh();
  }
}
