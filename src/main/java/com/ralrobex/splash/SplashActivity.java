/*
 * Shows the splash screen and, depending on the inner-ad config, first an opening ad (adType 1), a
 * launch interstitial (adType 2), or a plain one-second wait. An ad already loaded is shown at
 * once. Otherwise a load starts and message 1 checks it after 2 s; if the ad is still loading,
 * message 2 makes one last check 1 s later. Closing an ad, failed checks, timeouts and back with
 * the container showing all call goToMainActivity. That method defers the switch through
 * pendingFinish while the activity is not resumed.
 */
package com.ralrobex.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.BaseActivity;
import com.ralrobex.ad.AdController;
import com.ralrobex.ad.AdInfo;
import com.ralrobex.bus.event.PrivacyAgreedEvent;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.config.InnerAdConfigBean;
import com.ralrobex.function.clean.config.CleanConfig;
import com.ralrobex.privacy.PrivacyHelper;
import com.ralrobex.util.lifecycle.ActivityLifecycleTracker;
import com.sdk.ad.data.AdData;
import com.sdk.ad.data.GDTAdData;
import com.sdk.ad.data.TTAdData;
import com.garvira.application.SecureApplication;
import com.garvira.ui.activity.main.SecureMainActivity;

/**
 * 闪屏页
 */

public class SplashActivity extends BaseActivity implements SplashHandler.MessageListener {

    private FrameLayout contentContainer;
    /**
     * Delivers to handleMessage: what 1 runs the first ad check, what 2 the final one. It also
     * runs the plain delay runnable.
     */
    private final SplashHandler handler = new SplashHandler(this);
    /**
     * Stays -1 on the no-ad path. The ad paths set it before any message that reads it is sent.
     */
    private int adType = -1;
    /**
     * resumed is true between onResume and onPause. pendingFinish records a navigation requested
     * while it was false.
     */
    private boolean resumed = false;
    private boolean pendingFinish = false;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        setBaseSetupEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        contentContainer = findViewById(R.id.splash_container);

        decideSplashAd();
    }

    private void decideSplashAd() {
        InnerAdConfigBean adConfig = (InnerAdConfigBean) ConfigManager.getInstance().getConfig(ConfigManager.INNER_AD);
        // When both flags are on, the opening ad takes precedence over the launch interstitial.
        if (adConfig.getOpeningAd()) {
            showSplashAd();
        } else if (adConfig.getLaunchingFullscreen()) {
            showInterstitialAd();
        } else {
            handler.postDelayed(this::onDelayTimeout, 1000);
        }
    }

    private void onDelayTimeout() {
        goToMainActivity();
    }

    private void showSplashAd() {
        adType = 1;
        AdInfo adInfo = AdController.INSTANCE.getLoadedAd(adType, false);
        if(adInfo != null){
            showAdView(adInfo);
        }else{
            // A GDT ad of type 8 goes into the container as soon as it loads. On failure the
            // container is cleared and hidden, which also turns off the back-to-main shortcut in
            // onBackPressed.
            AdController.INSTANCE.loadIfEligible(this, adType, 1, true, new AdController.AdLoadListener() {
                @Override
                public void onAdLoaded(AdData adData) {
                    if(adData instanceof GDTAdData){
                        if(adData.getType() == 8){
                            contentContainer.setVisibility(View.VISIBLE);
                            ((GDTAdData) adData).showInContainer(contentContainer);
                        }
                    }
                }

                @Override
                public void onAdPreloaded(AdInfo adInfo) {

                }

                @Override
                public void onAdFailed(int code) {
                    if(contentContainer.getVisibility() == View.VISIBLE){
                        contentContainer.removeAllViews();
                        contentContainer.setVisibility(View.GONE);
                    }
                }
            });
            // Runs whether or not the listener fires first. Example: load at t=0, check at 2000
            // ms; if still loading, final check at 3000 ms.
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    private void showInterstitialAd() {
        adType = 2;
        AdInfo adInfo = AdController.INSTANCE.getLoadedAd(adType, false);
        if(adInfo != null){
            showFullScreenAd(adInfo);
        }else{
            // No listener here, so the loaded interstitial can only be shown by the delayed
            // checks.
            AdController.INSTANCE.loadIfEligible(this, adType, 1, true, null);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending check and the delay runnable so none of them runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1){
            handleAdCheck();
        }else if(msg.what == 2){
            handleAdTimeout();
        }
    }

    /**
     * No ad or no data means nothing to show, so the splash moves on. Only a still-loading ad
     * earns the extra second.
     */
    private void handleAdCheck() {
        AdInfo adInfo = AdController.INSTANCE.getLoadedAd(adType, false);
        if(adInfo == null){
            goToMainActivity();
        }else if(adInfo.isLoading()){
            handler.sendEmptyMessageDelayed(2, 1000);
        }else if(adInfo.getData() == null){
            goToMainActivity();
        }else{
            // Type 7 is shown full screen and type 8 in the container. Any other type goes on to
            // the main screen.
            switch(adInfo.getData().getType()){
                case 7:{
                    showFullScreenAd(adInfo);
                    break;
                }
                case 8:{
                    showAdView(adInfo);
                    break;
                }
                default:{
                    goToMainActivity();
                    break;
                }
            }
        }
    }

    /**
     * Same as handleAdCheck except a still-loading ad now goes to the main screen, which caps the
     * splash wait at about 3 s after the load starts.
     */
    private void handleAdTimeout() {
        AdInfo adInfo = AdController.INSTANCE.getLoadedAd(adType, false);
        if(adInfo == null){
            goToMainActivity();
        }else if(adInfo.isLoading()) {
            goToMainActivity();
        }else if(adInfo.getData() == null){
            goToMainActivity();
        }else{
            switch(adInfo.getData().getType()){
                case 7:{
                    showFullScreenAd(adInfo);
                    break;
                }
                case 8:{
                    showAdView(adInfo);
                    break;
                }
                default:{
                    goToMainActivity();
                    break;
                }
            }
        }
    }

    private void showAdView(AdInfo adInfo) {
        if(!isFinishing()){
            adInfo.setListener(new AdInfo.AdEventListener(){
                @Override
                public void onClosed() {
                    goToMainActivity();
                }
            });
            AdData ad = adInfo.getData();
            if(ad instanceof TTAdData){
                // A View can have only one parent and addView throws otherwise, so the ad view is
                // detached from any earlier parent first.
                View adView = ((TTAdData) ad).createAdView(false, null);
                ViewParent parent = adView.getParent();
                if(parent instanceof ViewGroup){
                    ((ViewGroup)parent).removeAllViews();
                }
                contentContainer.addView(adView);
            }else if(ad instanceof GDTAdData){
                // Skips showInContainer when onAdLoaded has already made the container visible and
                // shown the same GDT ad there.
                if(contentContainer.getVisibility() != View.VISIBLE){
                    contentContainer.setVisibility(View.VISIBLE);
                    ((GDTAdData)ad).showInContainer(contentContainer);
                }
            }
            // A visible container also makes back go to the main screen rather than just closing
            // the splash.
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showFullScreenAd(AdInfo adInfo) {
        if(!isFinishing()){
            // Tracks the top activity so a click can finish it. It is unregistered only in
            // onClosed.
            ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
            SecureApplication.getApplication().registerActivityLifecycleCallbacks(tracker);
            adInfo.setListener(new AdInfo.AdEventListener(){
                @Override
                public void onClosed() {
                    SecureApplication.getApplication().unregisterActivityLifecycleCallbacks(tracker);
                    goToMainActivity();
                }

                @Override
                public void onClicked() {
                    super.onClicked();
                    Activity currentActivity = tracker.getCurrentActivity();
                    if(currentActivity != null){
                        currentActivity.finish();
                    }
                }
            });
            if(adInfo.getData() instanceof TTAdData){
                ((TTAdData)adInfo.getData()).showInterstitial(this, null);
            }else if(adInfo.getData() instanceof GDTAdData){
                ((GDTAdData)adInfo.getData()).showInterstitial(this);
            }
        }
    }

    private void goToMainActivity(){
        if(!resumed){
            //未处于前台时延后到 onResume 再跳转
            pendingFinish = true;
            return;
        }
        // Starts the main screen before finish so the task keeps an activity.
        startActivity(new Intent(this, SecureMainActivity.class));
        // When the clean config allows it, usage opt-in and privacy consent are recorded here, and
        // a PrivacyAgreedEvent is posted so other components can react.
        if (CleanConfig.shouldAutoAgreePrivacy()) {
            PrivacyHelper.setUsageOptIn(true);
            PrivacyHelper.agreePrivacy();
            SecureApplication.postEvent(new PrivacyAgreedEvent());
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if(pendingFinish){
            // Cleared first. resumed is now true, so the call below navigates directly instead of
            // deferring again.
            pendingFinish = false;
            goToMainActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onBackPressed() {
        // With an ad showing, back skips it and opens the main screen. Otherwise the default back
        // closes the splash without starting the main screen.
        if(contentContainer.getVisibility() == View.VISIBLE){
            goToMainActivity();
        }else{
            super.onBackPressed();
        }
    }
}
