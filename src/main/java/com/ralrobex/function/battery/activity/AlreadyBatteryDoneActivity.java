/*
 * Shows a finished screen saying battery saving was already done, with a title bar whose back
 * button closes it. No ads are requested when the screen opens; they load only after a
 * FullScreenResultShownEvent arrives on this activity's event bus, and a preloaded ad is then
 * shown in the ad container. The bus is registered in onCreate and unregistered in onDestroy.
 */
package com.ralrobex.function.battery.activity;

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
 * 已经节电
 *
 */
public class AlreadyBatteryDoneActivity extends FragmentActivity implements  AdController.AdLoadListener,
        CommonTitle.OnBackListener {

    private BoostDoneView boostDoneView;
    /**
     * Created with each activity object, so unregisterAll in onDestroy removes only this screen's
     * subscribers.
     */
    private final com.ralrobex.event.EventBus eventBus = com.ralrobex.event.EventBus.newInstance();
    private CommonTitle titleBar;
    private FrameLayout adContainer;
    private NoTouchFrameLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUiHelper.setup(this);
        eventBus.register(fullScreenResultListener);
        setContentView(R.layout.activity_already_boost_done);
        adContainer = (FrameLayout) findViewById(R.id.boost_done_ad_container);
        adLayout = (NoTouchFrameLayout) findViewById(R.id.anim_rl);
        boostDoneView = new BoostDoneView(findViewById(R.id.memory_boosting_done_layout));
        titleBar = (CommonTitle) findViewById(R.id.memory_boosting_title_layout);
        // The title is left empty; the message is carried by the done view's main text.
        titleBar.setTitleName("");
        titleBar.setOnBackListener(this);
        boostDoneView.setMainText(getString(R.string.boost_battery_already_done_before));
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

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AlreadyBatteryDoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Requests two ads in order. The first goes through loadIfEligible with the done-banner
     * dilution from the inner ad config, and the second goes straight through loadAd. Both report
     * back to this activity's AdLoadListener methods.
     */
    private final EventSubscriber<FullScreenResultShownEvent> fullScreenResultListener = new EventSubscriber<FullScreenResultShownEvent>() {
        @Override
        public void onEventMainThread(FullScreenResultShownEvent event) {
            Logger.log("test", "OnFullScreenResultShownEvent");
            AdController.INSTANCE.loadIfEligible(AlreadyBatteryDoneActivity.this,4, ((InnerAdConfigBean) ConfigManager.getInstance().getConfig(ConfigManager.INNER_AD)).getDoneBannerDilution(), true, AlreadyBatteryDoneActivity.this)  ;
            AdController.INSTANCE.loadAd(AlreadyBatteryDoneActivity.this,5,AlreadyBatteryDoneActivity.this);
        }
    };

    /**
     * Loaded ad data is ignored here; only a preloaded ad is shown.
     */
    @Override
    public void onAdLoaded(AdData adData) {
    }

    @Override
    public void onAdPreloaded(final AdInfo adInfo) {
        // The preload callback may arrive off the main thread, so the ad views are touched only on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.INSTANCE.showAd(AlreadyBatteryDoneActivity.this, adInfo, adContainer, adLayout);

            }
        });
    }

    /**
     * A failure leaves the screen with no ad.
     */
    @Override
    public void onAdFailed(int errCode) {

    }
}
