/*
 * Controller for the main screen. It inflates the layout into the activity, pads the root below
 * the status bar, wires the more button to open a function through MainViewModel, and builds the
 * top and bottom panels on the same root. On each resume it reloads the view model's data.
 */
package com.garvira.ui.activity.main;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.floatwindow.DimenUtil;
import com.garvira.arch.ViewController;
import com.garvira.stats.StatisticsReporter;
import com.garvira.ui.activity.main.bottom.BottomPanelVC;
import com.garvira.ui.activity.main.top.TopPanelVC;

public class MainActivityController extends ViewController {

    private final TopPanelVC topPanel;
    private final BottomPanelVC bottomPanel;

    /**
     * Instance initializers run after super(activity), so getOwner already has the activity here.
     * The ViewModel is scoped to that activity and is the same instance SecureMainActivity gets.
     */
    private MainViewModel viewModel = getViewModel(MainViewModel.class);

    public MainActivityController(FragmentActivity activity) {
        super(activity);
        activity.setContentView(R.layout.secure_main_layout);

        View root = activity.findViewById(R.id.main_container);

        // Only the top padding changes, set to the status bar height; the other sides keep their
        // layout values.
        root.setPadding(root.getPaddingLeft(), DimenUtil.getStatusBarHeight(), root.getPaddingRight(), root.getPaddingBottom());

        // The owner check guards the cast; the click is reported before the function opens.
        root.findViewById(R.id.iv_main_more).setOnClickListener(v -> {
            LifecycleOwner owner = getOwner();
            if (owner instanceof Activity) {
                StatisticsReporter.reportClick(7);
                getViewModel(MainViewModel.class).openFunction((Activity) owner, 6, 1, 7);
            }
        });

        topPanel = new TopPanelVC(this, root);
        bottomPanel = new BottomPanelVC(this, root);

        StatisticsReporter.reportMainShown();
    }

    @Override
    protected void onViewCreate() {
        super.onViewCreate();
    }

    @Override
    protected void onViewResume() {
        super.onViewResume();
        // Runs on every resume, including when the user comes back from a feature screen, so the
        // shown data is refreshed.
        viewModel.loadData();
    }
}
