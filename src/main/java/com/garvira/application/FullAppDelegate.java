package com.garvira.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralrobex.abtest.ABTest;
import com.ralrobex.alarm.AlarmScheduler;
import com.ralrobex.base.BaseInitializer;
import com.ralrobex.model.LauncherModel;
import com.ralrobex.function.FunctionManager;
import com.ralrobex.function.appmanager.data.AppDataManager;
import com.ralrobex.function.applock.AppLockHelper;
import com.ralrobex.function.applock.AppLockManager;
import com.ralrobex.function.applock.AppLockMonitor;
import com.ralrobex.function.applock.data.AppLockDataManager;
import com.ralrobex.function.battery.BatteryMonitor;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.BoostManager;
import com.ralrobex.function.boost.BoostTaskManager;
import com.ralrobex.function.boost.accessibility.AccessibilityBoostManager;
import com.ralrobex.function.clean.activity.CleanActivityHelper;
import com.ralrobex.function.clean.deep.DeepCleanManager;
import com.ralrobex.function.clean.junk.JunkCleanManager;
import com.ralrobex.function.clean.manager.AppCleanManager;
import com.ralrobex.function.cpu.CpuCoolerManager;
import com.ralrobex.function.cpu.CpuMonitor;
import com.ralrobex.function.cpu.CpuNotificationManager;
import com.ralrobex.function.cpu.CpuScanManager;
import com.ralrobex.function.duplicatephoto.DuplicatePhotoManager;
import com.ralrobex.function.filecategory.FileCategoryManager;
import com.ralrobex.function.likeus.LikeUsManager;
import com.ralrobex.function.powersaving.data.PowerSavingDataManager;
import com.ralrobex.function.powersaving.mode.PowerSavingModeManager;
import com.ralrobex.function.wifi.WifiSwitchDetector;
import com.ralrobex.language.LanguageManager;
import com.ralrobex.lockscreen.LockScreenManager;
import com.ralrobex.manager.AbTestScheduleTaskManager;
import com.ralrobex.message.MessageManager;
import com.ralrobex.notification.core.AppNotificationManager;
import com.ralrobex.notification.notificationbox.NotificationBoxConfig;
import com.ralrobex.notification.notificationbox.NotificationBoxManager;
import com.ralrobex.receiver.ADBroadcastReceiver;
import com.ralrobex.receiver.ReceiverManager;
import com.ralrobex.service.GuardService;
import com.ralrobex.service.ServiceHelper;
import com.ralrobex.user.UserState;
import com.ralrobex.util.IntentHelper;
import com.ralrobex.util.Logger;
import com.ralrobex.util.display.DensityUtil;
import com.cs.bd.dyload.manager.DyManager;
import com.cs.bd.dyload.update.AbsClientParams;
import com.cs.bd.fwad.api.FwadApi;
import com.cs.bd.utils.ResourcesFinder;
import com.sdk.buychannel_zh.BuySdk;
import com.sdk.buychannel_zh.bean.BuyChannelBean;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Delegate for the main package. It runs the base SDK setup first, then the app's own components,
 * services and receivers.
 */
public final class FullAppDelegate extends SdkAppDelegate {

    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue() {
        // Null until initComponents has run, and always null when the SDK-only delegate is in use.
        return requestQueue;
    }

    @Override
    protected void initSdks() {
        // Base setup runs first, so BuySdk and the ad SDK are ready before initFwadAndDy reads buy
        // info.
        super.initSdks();
        initRxErrorHandler();
        initComponents(SecureApplication.getApplication());
        AbTestScheduleTaskManager.getInstance().start();
        logInitStep("init BoostRuntime");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Home info is rebuilt on every configuration change, such as a locale or orientation
        // change. LauncherModel must already be initialized by initComponents.
        LauncherModel.getInstance().getHomeInfo().refresh();
    }

    private void initComponents(Application context) {
        Logger.log("NotificationLimitManager","++++++++++++ application start ++++++++++++++++++");
        UserState.init();
        // init bugly
        initCrashReport(context);
        requestQueue = Volley.newRequestQueue(context);
        AlarmScheduler.init(context);
        ServiceHelper.init(context);
        ABTest.initSingleton(context);
        BaseInitializer.init(context);
        LauncherModel.init(context);

        BoostHelper.init(context);
        FileCategoryManager.init(context);
        CpuMonitor.init(context);
        BatteryMonitor.init(context);
        LauncherModel.getInstance().start();
        ReceiverManager.init(context);
        AccessibilityBoostManager.init(context);
        AppCleanManager.init(context);
        JunkCleanManager.init(context);
        DeepCleanManager.init(context);
        AppNotificationManager.init(context);
        AppDataManager.init(context);
        DensityUtil.init(context);
        FunctionManager.init(context);
        new LanguageManager(context);
        CpuCoolerManager.init(context);
        CpuScanManager.init(context);
        CpuNotificationManager.init(context);
        BoostManager.init(context);
        DuplicatePhotoManager.init();
        AppLockDataManager.init(context);
        AppLockManager.init();
        AppLockMonitor.init(context);
        AppLockHelper.init(context);
        MessageManager.init();
        BoostTaskManager.init();
        PowerSavingModeManager.init();
        PowerSavingDataManager.init();
        try {
            // startService can throw, for example when the app is in the background on newer
            // Android. The error is logged and startup continues.
            context.startService(GuardService.getStartIntent(context));
        } catch (Exception e) {
            Logger.error("Exception", e.getMessage());
        }
        LikeUsManager.init(context);
        // The notification box is set up only when its config is enabled.
        if (NotificationBoxConfig.isEnabled()) {
            NotificationBoxManager.init(context);
        }
        WifiSwitchDetector.startDetect();
        CleanActivityHelper.init(context);
        // Without auto-start or a network, Coconut and Fwad stay uninitialized here. The
        // buy-channel listener checks the same two conditions before setting them up again.
        if (IntentHelper.isAutoStartEnabled() && IntentHelper.isNetworkAvailable()) {
            initCoconut(context);
        }
        registerScreenReceivers(context);
    }

    private static void initCoconut(Application context) {
        initFwadAndDy(context);
        CoconutHelper.init(context);
    }

    /**
     * Screen on and off broadcasts reach only receivers registered at runtime, which is why these
     * are registered in code.
     */
    private static void registerScreenReceivers(Application context) {

        LockScreenManager.getInstance().initSwitches(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction("ACTION_LOCK_SCREEN_FINISH");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        ADBroadcastReceiver receiver = new ADBroadcastReceiver();
        ConnectivityManager conMan =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Seeds wifiConnected from the current state so the receiver has a value before the first
        // Wi-Fi broadcast. It keeps its default if there is no ConnectivityManager or no Wi-Fi
        // info.
        if (null != conMan) {
            final NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // devices without Wi-Fi return no network info
            if (wifiInfo != null) {
                NetworkInfo.State state = wifiInfo.getState();
                receiver.wifiConnected = NetworkInfo.State.CONNECTED == state;
            }
        }
        context.registerReceiver(receiver, filter);

        // This is a separate filter because a "package" data scheme would stop the data-less
        // actions above from matching.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addDataScheme("package");
        context.registerReceiver(new ADBroadcastReceiver(), packageFilter);
    }

    private static void initFwadAndDy(Context context) {
        final ResourcesFinder finder = new ResourcesFinder(context);
        // DyManager calls these getters on demand, so the install time and resource strings are
        // read at that moment, not now.
        AbsClientParams clientParams = new AbsClientParams() {
            @Override
            public boolean getIsUpgrade() {
                return false;
            }

            @Override
            public long getInstalledTime() {
                return IntentHelper.getInstallTime(SecureApplication.getAppContext(), "cleanmaster.cleanupspeedup");
            }

            @Override
            public String getCid() {
                return finder.getString("cfg_commerce_cid");
            }

            @Override
            public String getEntranceId() {
                return finder.getString("cfg_commerce_entrance_id");
            }
        };
        DyManager.getInstance(context).setClientParams(clientParams);
        BuyChannelBean buyInfo = BuySdk.getBuyInfo(SecureApplication.getAppContext());
        String buyChannel = buyInfo.getBuyChannel();
        Integer userFrom = buyInfo.getUserFrom();
        // The channel code must be numeric; parseInt throws otherwise.
        int channel = Integer.parseInt(IntentHelper.getChannelCode(SecureApplication.getAppContext()));
        // The test server flag and the other params are set before FwadApi.init.
        FwadApi.setsTestServer(false);
        FwadApi.Params params = new FwadApi.Params();
        params.setInstallTime(IntentHelper.getInstallTime(SecureApplication.getAppContext(), "cleanmaster.cleanupspeedup")).setIsUpgradeUser(true);
        FwadApi.setOtherParams(context, params);
        Logger.info("MainApp", "buyChannel = " + buyChannel + " userFrom = " + userFrom + ", channel = " + channel);
        FwadApi.init(context, buyChannel, userFrom, Integer.toString(channel));
    }

    private void initCrashReport(Context context) {
        String defaultBuglyKey = "YOUR_BUGLY_APP_ID";
        // The third argument turns Bugly debug mode on for non-release builds. Reports are tagged
        // with the channel code.
        CrashReport.initCrashReport(context, defaultBuglyKey, !IntentHelper.isReleaseBuild(context));
        CrashReport.setAppChannel(context, IntentHelper.getChannelCode(context));
    }

}
