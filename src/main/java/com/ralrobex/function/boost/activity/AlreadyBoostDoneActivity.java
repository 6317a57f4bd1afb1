/*
 * Shows a completion screen for when memory was already boosted earlier. It has a title with a
 * back button, a BoostDoneView with a fixed message and empty subtext, and two ad containers. No
 * ads are requested in onCreate. Loading starts only when a FullScreenResultShownEvent reaches
 * this activity's own event bus. A preloaded ad is then shown in the containers on the UI thread.
 */
package com.ralrobex.function.boost.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.ad.AdController;
import com.ralrobex.ad.AdInfo;
import com.ralrobex.ad.NoTouchFrameLayout;
import com.ralrobex.common.ui.CommonTitle;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.config.InnerAdConfigBean;
import com.ralrobex.event.EventSubscriber;
import com.ralrobex.function.boost.view.BoostDoneView;
import com.ralrobex.function.result.event.FullScreenResultShownEvent;
import com.ralrobex.util.ActivityUiHelper;
import com.ralrobex.util.Logger;
import com.sdk.ad.data.AdData;
import com.garvira.application.SecureApplication;

/**
 * 已经加速完成
 */

public class AlreadyBoostDoneActivity extends FragmentActivity implements AdController.AdLoadListener, CommonTitle.OnBackListener {
    private CommonTitle commonTitle;
    private BoostDoneView boostDoneView;
    /**
     * Private bus instance. Only this screen's subscriber is registered on it, and it is cleared
     * in onDestroy.
     */
    private final com.ralrobex.event.EventBus eventBus = com.ralrobex.event.EventBus.newInstance();
    private FrameLayout adContainer;
    private NoTouchFrameLayout noTouchAdContainer;
    private final EventSubscriber<FullScreenResultShownEvent> fullScreenResultSubscriber =
            new EventSubscriber<FullScreenResultShownEvent>() {
                @Override
                public void onEventMainThread(FullScreenResultShownEvent event) {
                    Logger.debug("test", "OnFullScreenResultShownEvent");
                    // Slot 4 goes through loadIfEligible with the done-banner dilution from the
                    // inner-ad config. Slot 5 is then requested directly. Both report back to this
                    // activity as the AdLoadListener.
                    AdController.INSTANCE.loadIfEligible(AlreadyBoostDoneActivity.this, 4,
                            ((InnerAdConfigBean) ConfigManager.getInstance().getConfig(ConfigManager.INNER_AD)).getDoneBannerDilution(), true, AlreadyBoostDoneActivity.this);
                    AdController.INSTANCE.loadAd(AlreadyBoostDoneActivity.this, 5, AlreadyBoostDoneActivity.this);
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUiHelper.setup(this);
        // Registered in onCreate and dropped by unregisterAll in onDestroy, so ad requests can
        // only start while the activity is alive.
        eventBus.register(fullScreenResultSubscriber);
        setContentView(R.layout.activity_already_boost_done);

        adContainer = (FrameLayout) findViewById(R.id.boost_done_ad_container);
        noTouchAdContainer = (NoTouchFrameLayout) findViewById(R.id.boost_done_ad_container_no_touch);
        boostDoneView = new BoostDoneView(findViewById(R.id.memory_boosting_done_layout));
        commonTitle =  (CommonTitle) findViewById(R.id.memory_boosting_title_layout);
        // The title text is emptied, leaving just the back control in use.
        commonTitle.setTitleName("");
        commonTitle.setOnBackListener(this);
        boostDoneView.setMainText(getString(R.string.boost_already_done_before));
        // The subtext is cleared so only the already-done message is shown.
        boostDoneView.setSubText("");
        boostDoneView.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregisterAll();
    }

    /**
     * Launches this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AlreadyBoostDoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onBackClick() {
        // The title back button just closes the screen.
        finish();
    }

    @Override
    public void onAdPreloaded(final AdInfo ad) {
        // runOnUiThread keeps the view work on the main thread, whichever thread delivers the
        // callback. showAd receives both the normal container and the no-touch container.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.INSTANCE.showAd(AlreadyBoostDoneActivity.this, ad, adContainer, noTouchAdContainer);
            }
        });
    }

    /**
     * Loaded and failed results need no handling here. Only onAdPreloaded puts an ad on screen.
     */
    @Override
    public void onAdLoaded(AdData adData) {

    }

    @Override
    public void onAdFailed(int errorCode) {

    }

}
