/*
 * Drives the top panel: it shows memory use as "used / total" text with a whole-number percentage,
 * and switches the text colour and two images between two sets depending on whether use is above
 * 60 percent. The data comes from TopPanelViewModel. Each resume re-subscribes to its LiveData and
 * then asks it to load, so the values are refreshed whenever the panel is shown. The speedup
 * button calls MainViewModel directly with fixed arguments and reports the click.
 */
package com.garvira.ui.activity.main.top;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.garvira.core.memory.stats.StorageStats;
import com.garvira.arch.ViewBoundController;
import com.garvira.arch.ViewController;
import com.garvira.stats.StatisticsReporter;
import com.garvira.ui.activity.main.MainViewModel;

public class TopPanelVC extends ViewBoundController {
  private final TopPanelViewModel viewModel = getViewModel(TopPanelViewModel.class);

  TextView memoryText;
  TextView percentText;
  TextView progressText;
  ImageView speedupButton;
  TextView speedupText;
  ImageView background;

  public TopPanelVC(ViewController parent, View view) {
    super(parent, view);

    // Views are looked up directly here rather than through a binder, so these fields are set as
    // soon as the controller is constructed.
    memoryText = view.findViewById(R.id.tv_current_memory);
    percentText = view.findViewById(R.id.tv_progress_percent);
    progressText = view.findViewById(R.id.tv_progress);
    speedupButton = view.findViewById(R.id.iv_speedup);
    speedupText = view.findViewById(R.id.tv_speedup);
    background = view.findViewById(R.id.iv_panel_bg);

    speedupButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        final LifecycleOwner lifecycleOwner = getOwner();

        // When the owner is not an Activity, the click does nothing, not even the report.
        if (lifecycleOwner instanceof Activity) {
          getViewModel(MainViewModel.class).speedup((Activity) lifecycleOwner, 2, 1, 2);

          StatisticsReporter.reportClick(2);
        }
      }
    });
  }

  @Override protected void onViewCreate() {
    super.onViewCreate();
  }

  @Override protected void onViewResume() {
    super.onViewResume();
    // The observer of an earlier resume is removed first, so each change updates the panel once.
    viewModel.getMemoryLiveData().removeObservers(getOwner());
    viewModel.getMemoryLiveData().observe(getOwner(), new Observer<StorageStats>() {
      @Override public void onChanged(StorageStats memoryStats) {
        updateUi(memoryStats);
      }

      public void updateUi(StorageStats memoryStats) {
        memoryText.setText(formatSize(memoryStats.getUsed()) + " / " + formatSize(memoryStats.getTotal()));
        // Example: 3 GB used of 4 GB total gives 75.0, shown as "75" and above 60; the int cast
        // truncates, so 59.9 shows as "59".
        float percent = ((memoryStats.getUsed() * 100.0f) / memoryStats.getTotal());
        progressText.setText("" + (int) percent);

        // Exactly 60 falls into the else branch.
        if (percent > 60) {
          speedupText.setTextColor(Color.parseColor("#fe6b37"));
          background.setImageResource(R.drawable.home_bg_red);
          speedupButton.setImageResource(R.drawable.home_btn_red);
        } else {
          speedupText.setTextColor(Color.parseColor("#3fa0fb"));
          background.setImageResource(R.drawable.home_bg_blue);
          speedupButton.setImageResource(R.drawable.home_btn_blue);
        }
      }
    });
    // The load comes after observe, so the new observer receives the result.
    viewModel.loadMemory();
  }

  /**
   * Picks the largest of B, KB, MB and GB that the size reaches, in steps of 1024. For example,
   * 1536 gives "1KB" (truncated), 5242880 gives "5.0MB" and 3221225472 gives "3.00GB".
   * String.format uses the default locale, so the decimal separator can differ.
   */
  private String formatSize(long size) {
    String unit = "B";
    String value = "" + (int) size;
    if (size >= 1024 * 1024 * 1024) {
      value = String.format("%.2f", size / (float) (1024 * 1024 * 1024));
      unit = "GB";
    } else if (size >= 1024 * 1024) {
      value = String.format("%.1f", size / (float) (1024 * 1024));
      unit = "MB";
    } else if (size >= 1024) {
      value = "" + (int) (size / (float) (1024));
      unit = "KB";
    }
    return value + unit;
  }
}
