/*
 * Runs the main screen's launch sequence. It builds the main layout through
 * MainActivityController, then either shows a launch ad or goes straight to the main flow, as the
 * inner-ad config decides. The main flow opens the boost screen on first install and otherwise
 * asks for storage and location permissions; a flag makes it run once, however many ad-closing
 * paths fire. A TT ad is drawn as an overlay on the content view, and the close button, an ad
 * click and the back key each remove it and start the main flow. ViewModels are scoped to this
 * activity, so the controller shares them.
 */
package com.garvira.ui.activity.main;

import android.Manifest;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cb.locker.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.ad.AdController;
import com.ralrobex.ad.AdInfo;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.config.InnerAdConfigBean;
import com.ralrobex.model.LauncherModel;
import com.ralrobex.permission.PermissionCallback;
import com.ralrobex.permission.PermissionUtil;
import com.sdk.ad.data.AdData;
import com.sdk.ad.data.GDTAdData;
import com.sdk.ad.data.TTAdData;
import com.sdk.buychannel_zh.thread.TaskScheduler;
import com.garvira.core.memory.stats.StorageStats;
import com.garvira.stats.StatisticsReporter;

public class SecureMainActivity extends BaseActivity {

    private MainActivityController viewController;

    /**
     * Marks a launch intent with where it comes from (2: the app-icon shortcut).
     */
    public static Intent appendEntrance(Intent intent, int entrance) {
        return intent.putExtra("extra_entrance", entrance);
    }

    /**
     * Set only when the main flow opens the boost screen; consumed on the next window focus gain,
     * after the user comes back here.
     */
    private boolean pendingPermissionCheck;

    /**
     * The inflated TT ad overlay, removed from the content view by each close path.
     */
    private View adView;

    /**
     * True only while the TT overlay is attached. The close paths check it before removing the
     * view and starting the main flow.
     */
    boolean adShown = false;

    /**
     * Set once the main flow has run, so an ad that is closed after it started does not run it again.
     */
    private boolean mainFlowShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller calls setContentView, so it runs before any findViewById in this
        // activity.
        viewController = new MainActivityController(this);

        // 动态配置决定是否显示开屏广告
        InnerAdConfigBean adConfigBean = (InnerAdConfigBean) ConfigManager.getInstance().getConfig(ConfigManager.INNER_AD);
        if (adConfigBean.getLaunchingPopup()) {
            loadAd(); // 加载开屏广告
        } else {
            // 1.进入引导过程
            // 2.请求权限
            showMainFlow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus comes after onResume, once this screen is actually in front. The flag is
        // cleared first so it runs once.
        if (hasFocus && pendingPermissionCheck) {
            pendingPermissionCheck = false;
            requestPermissions();
        }
    }

    private void loadAd() {
        // 如果有已经加载好的广告直接渲染否则加载广告
        AdInfo adInfo = AdController.INSTANCE.getLoadedAd(3, false);
        if (adInfo != null) {
            renderAd(adInfo);
            return;
        }
        // With no ready ad, the main flow starts immediately. An ad loaded later is rendered over
        // it in onAdPreloaded, and closing that ad does not start the flow again.
        showMainFlow();
        // onAdLoaded and onAdFailed do nothing: the main flow has already started, and only a
        // preloaded ad is rendered.
        AdController.INSTANCE.loadIfEligible(this, 3, ((InnerAdConfigBean) ConfigManager.getInstance().getConfig(ConfigManager.INNER_AD)).getLaunchingPopupDilution(), true, new AdController.AdLoadListener() {
            @Override
            public void onAdLoaded(AdData ad) {

            }

            @Override
            public void onAdPreloaded(AdInfo ad) {
                if (ad != null) {
                    renderAd(ad);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
            }
        });
    }

    /**
     * The mainFlowShown guard lets each ad listener, the close button and the back key all call
     * this safely. Only the first call acts.
     */
    private void showMainFlow() {
        if (mainFlowShown) {
            return;
        }
        mainFlowShown = true;
        // The preference defaults to true, so a fresh install goes to the boost screen first, once.
        if (LauncherModel.getInstance().getPreferences().getBoolean("key_first_install_open_boost", true)) {
            // The stats are read right after loadData. If no value is set yet, ram falls back to
            // 0.
            MainViewModel vm = getViewModel(MainViewModel.class);
            vm.loadData();

            StorageStats stats = vm.getStorageStats().getValue();
            float ram = stats != null ? stats.getUsedRatio() : 0f;
            ActivityNavigator.openBoost(SecureMainActivity.this, ram, -1, -1);
            LauncherModel.getInstance().getPreferences().putBoolean("key_first_install_open_boost", false);
            // The permission request is not made now but deferred until this screen regains window
            // focus after the boost screen.
            pendingPermissionCheck = true;
        } else {
            requestPermissions();
        }
    }

    /**
     * Each permission is requested only when hasPermission and hasRequested both return false for
     * it. Storage is reported as (1, 1) and location as (2, 1), for both request and grant; a
     * denial is not reported.
     */
    private void requestPermissions() {
        if (!PermissionUtil.hasPermission(SecureMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                !PermissionUtil.hasRequested(SecureMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            StatisticsReporter.reportPermissionRequest(1, 1);//静默申请存储权限
            PermissionUtil.requestPermission(SecureMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void onDenied(String permission, boolean error) {
                }

                @Override
                public void onGranted(String permission) {
                    StatisticsReporter.reportPermissionGranted(1, 1);//成功
                }
            }, -1);
        }

        if ((!PermissionUtil.hasPermission(SecureMainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtil.hasRequested(SecureMainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION))) {
            StatisticsReporter.reportPermissionRequest(2, 1);//静默申请位置权限
            PermissionUtil.requestPermission(SecureMainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                @Override
                public void onDenied(String permission, boolean error) {
                }

                @Override
                public void onGranted(String permission) {
                    StatisticsReporter.reportPermissionGranted(2, 1);//成功
                }
            }, -1);
        }
    }

    /**
     * Does nothing once the activity is finishing. The listener is set before showing, so closing
     * the ad in any form leads to showMainFlow.
     */
    private void renderAd(AdInfo ad) {
        if (isFinishing()) {
            return;
        }
        ad.setListener(new AdInfo.AdEventListener() {
            @Override
            public void onClosed() {
                showMainFlow();
            }

            @Override
            public void onClicked() {
                super.onClicked();
                // Acts only while the overlay is up, so a click after it was dismissed does not
                // report a second close.
                if (adShown) {
                    // 1. 点击屏幕按钮后直接进入主界面
                    // 2. 或者点击广告创意按钮
                    adShown = false;
                    final ViewGroup contentView = findViewById(R.id.content);
                    contentView.removeView(adView);
                    StatisticsReporter.reportAdClosed(10);
                    // 进入引导过程, 请求权限
                    showMainFlow();
                }
            }
        });
        final AdData data = ad.getData();

        if (data instanceof TTAdData) {
            final ViewGroup contentView = findViewById(R.id.content);
            // Inflated with attachToRoot false; the overlay is added to the content view only once
            // the ad view has rendered.
            adView =
                    LayoutInflater.from(this).inflate(cleanmaster.cleanupspeedup.R.layout.secure_main_ad_layout, contentView, false);
            final ViewGroup adMediaContainer = adView.findViewById(R.id.ad_media_container);
            final View renderedAdView =
                    AdController.INSTANCE.renderAdViews((TTAdData) data, this, cleanmaster.cleanupspeedup.R.layout.native_ad_style3, adMediaContainer, adView.findViewById(R.id.iv_ad_icon));
            // If rendering returns null, nothing is attached and adShown stays false.
            if (renderedAdView != null) {
                adShown = true;
                contentView.addView(adView);
                // Cleared first so the media container holds only the rendered ad view.
                adMediaContainer.removeAllViews();
                adMediaContainer.addView(renderedAdView);
                final View closeView = adView.findViewById(R.id.close);
                closeView.setOnClickListener(view -> {
                    contentView.removeView(adView);
                    adShown = false;
                    StatisticsReporter.reportAdClosed(10);
                    // 进入引导过程, 请求权限
                    showMainFlow();
                });
                // 延迟显示关闭按钮
                TaskScheduler.getInstance().postMainDelayed(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    closeView.setVisibility(View.VISIBLE);
                }, 5000);
            }
        } else if (ad.getData() instanceof GDTAdData) {
            ((GDTAdData) ad.getData()).showAd(this);
        }
    }

    /**
     * While the overlay is shown, back is consumed: true is returned so the activity does not
     * finish. The overlay is removed and the main flow starts.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key closes the ad while it is showing
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adShown) {
                adShown = false;
                final ViewGroup contentView = findViewById(R.id.content);
                contentView.removeView(adView);
                StatisticsReporter.reportAdClosed(10);
                // 进入引导过程, 请求权限
                showMainFlow();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 为当前组件实例化一个 ViewModel
     */
    public final <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return getViewModel(modelClass, null);
    }

    /**
     * 为当前组件实例化一个 ViewModel
     */
    public final <T extends ViewModel> T getViewModel(Class<T> modelClass, ViewModelProvider.Factory factory) {
        return getViewModelProvider(factory).get(modelClass);
    }

    /**
     * getLifecycleOwner returns this activity, so the provider is scoped to it, the same scope
     * MainActivityController uses.
     */
    protected final ViewModelProvider getViewModelProvider(ViewModelProvider.Factory factory) {
        LifecycleOwner owner = getLifecycleOwner();
        if (owner instanceof FragmentActivity) {
            return ViewModelProviders.of((FragmentActivity) owner, factory);
        } else {
            return ViewModelProviders.of((Fragment) owner, factory);
        }
    }

    public final LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
