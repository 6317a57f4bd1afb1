package com.garvira.application;

import android.app.Application;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ralrobex.ad.AdController;
import com.ralrobex.delay.DelayedTasks;
import com.ralrobex.manager.StartupManager;
import com.ralrobex.user.UserState;
import com.ralrobex.util.IntentHelper;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.fwad.api.FwadApi;
import com.cs.statistic.StatisticsManager;
import com.sdk.ad.AppContextHolder;
import com.sdk.buychannel_zh.BuyChannelListener;
import com.sdk.buychannel_zh.BuySdk;
import com.sdk.buychannel_zh.BuySdkConfig;
import com.sdk.buychannel_zh.bean.BuyChannelBean;
import com.garvira.util.trace.TimeTracer;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Delegate for non-main channels and base of FullAppDelegate. It sets up the startup manager and
 * third-party SDKs; its lifecycle hooks do nothing.
 */
public class SdkAppDelegate extends AppDelegate {
    
    private TimeTracer logger;
    
    @Override
    protected void initSdks() {
        initLogger();

        StartupManager.getInstance().start();
        initThirdPartySdks();
    }
    
    private void initThirdPartySdks() {
        // Order matters here. BuySdk.init must come before the getBuyInfo calls that build the ad
        // client params, and DelayedTasks.init must come before the listener that posts to it.
        Application app = SecureApplication.getApplication();
        
        // TT Ad SDK
        TTAdSdk.init(app, AdController.INSTANCE.getTtAdConfig());
        // Statistics SDK
        StatisticsManager.initBasicInfo(app.getPackageName(), IntentHelper.getChannelCode(app), app.getPackageName() + ".staticsdkprovider");
        // Disable statistics log output
        StatisticsManager.getInstance(app).enableLog(false);
        // Initialize buy channel SDK
        BuySdk.init(app, new BuySdkConfig
                .Builder(IntentHelper.getChannelCode(app), IntentHelper.getVersionName(app), null)
                .build()
        );
        // Initialization App Context Holder
        AppContextHolder.init(app, false);
        // Client params of the ad SDK
        AdSdkApi.setClientParams(app, new ClientParams(BuySdk.getBuyInfo(SecureApplication.getAppContext()).getBuyChannel(),
                IntentHelper.getInstallTime(SecureApplication.getAppContext(), "cleanmaster.cleanupspeedup"), !UserState.isNewUser()));
        AdSdkApi.setEnableLog(false);
        // initialization
        AdSdkApi.initSDK(app, "cleanmaster.cleanupspeedup", StatisticsManager.getUserId(app),
                "", IntentHelper.getChannelCode(app), null);
        // Initialize delayed task runner
        DelayedTasks.init();
        // Listen for buy channel changes
        BuySdk.addListener(app, new BuyChannelListener() {
                    @Override
                    public void onBuyChannelChanged(String newBuyChannel) {
                        // buy channel changed
                        DelayedTasks.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs through DelayedTasks rather than inside the callback. Ad
                                // client params are refreshed on every change, before the
                                // auto-start and network check.
                                long installTime = IntentHelper.getInstallTime(
                                        SecureApplication.getAppContext(), "cleanmaster.cleanupspeedup");
                                ClientParams clientParams = new ClientParams(BuySdk.getBuyInfo(SecureApplication.getAppContext()).getBuyChannel(), installTime, !UserState.isNewUser());
                                clientParams.setUseFrom(String.valueOf(BuySdk.getBuyInfo(SecureApplication.getAppContext()).getUserFrom()));
                                AdSdkApi.setClientParams(SecureApplication.getAppContext(), clientParams);

                                // Coconut and Fwad are updated only when auto-start is enabled and
                                // a network is available.
                                if (!IntentHelper.isAutoStartEnabled() || !IntentHelper.isNetworkAvailable()) {
                                    return;
                                }
                                BuyChannelBean buyInfo = BuySdk.getBuyInfo(SecureApplication.getAppContext());
                                String buyChannel = buyInfo.getBuyChannel();
                                Integer userFrom = buyInfo.getUserFrom();
                                // The channel code must be numeric; parseInt throws otherwise.
                                int channel = Integer.parseInt(IntentHelper.getChannelCode(SecureApplication.getAppContext()));
                                CoconutHelper.initWithChannel(SecureApplication.getAppContext(),
                                        BuySdk.getBuyInfo(SecureApplication.getAppContext()).getBuyChannel(), userFrom);
                                FwadApi.setParam(SecureApplication.getAppContext(), buyChannel, userFrom, String.valueOf(channel));
                            }
                        });
                    }
                }
        );
    }
    
    /**
     * Marks are recorded only while a logger is set, which is during Application.onCreate. At
     * other times the call does nothing.
     */
    protected final void logInitStep(String message) {
        if (logger != null) {
            logger.mark(message);
        }
    }
    
    protected final void setLogger(TimeTracer logger) {
        this.logger = logger;
    }
    
    private void initLogger() {
        logInitStep("init initLogger");
    }
    
    /**
     * Installs an RxJava error handler that ignores undelivered errors
     */
    protected void initRxErrorHandler() {
        // Swallows every error RxJava hands to the global handler. Once any handler is set, RxJava
        // stops passing undelivered errors to the thread's uncaught-exception handler, so they
        // cannot crash the app. Only FullAppDelegate calls this.
        RxJavaPlugins.setErrorHandler(new Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                handleError((Throwable) throwable);
            }
            
            public void handleError(Throwable throwable) throws Exception {
            }
        });
        logInitStep("init RxJavaErrorHandler");
    }
    
    /**
     * The lifecycle hooks are empty here; FullAppDelegate overrides onConfigurationChanged.
     */
    @Override
    protected void onAppCreate() {
    }
    
    @Override
    protected void onAppTerminate() {
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
    }
    
    @Override
    protected void onAppLowMemory() {
    }
    
    @Override
    protected void onTrimMemory(int level) {
    }
}
