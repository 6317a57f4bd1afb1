package com.garvira.application;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.ralrobex.core.ContextHelper;
import com.ralrobex.floatwindow.FloatServiceReceiver;
import com.ralrobex.function.installisten.InstallReceiver;
import com.ralrobex.function.rate.RateManager;
import com.ralrobex.receiver.DaemonAidReceiver;
import com.ralrobex.receiver.DaemonMainReceiver;
import com.ralrobex.receiver.VService;
import com.ralrobex.service.GuardService;
import com.ralrobex.user.UserState;
import com.ralrobex.util.IntentHelper;
import com.ralrobex.util.Logger;
import com.ralrobex.widget.WidgetBoost11;
import com.sdk.daemon.DaemonClient;
import com.sdk.daemon.DaemonConfiguration;
import com.sdk.daemon.receiver.BootCompleteReceiver;
import com.sdk.daemon.utils.DaemonUtils;
import com.sdk.statistic.StatisticSdk;
import com.garvira.stats.StatsStarter;
import com.garvira.util.ThreadOption;
import com.garvira.util.trace.TimeTracer;

import de.greenrobot.event.EventBus;

/**
 * Application class for every process of the app, including the ":vprocess" named in the daemon
 * config. Android creates one instance per process, so attachBaseContext and onCreate run in each
 * process.
 */
public class SecureApplication extends MultiDexApplication {

    private static SecureApplication instance;
    private SdkAppDelegate appDelegate;

    private static final HandlerThread shortTaskThread = new HandlerThread("Short-Task-Worker-Thread");
    private static final Handler shortTaskHandler;

    private static final Handler mainHandler;
    private static final EventBus eventBus;
    private static long appStartTime;

    static {
        // The worker thread is started in the static initializer so shortTaskHandler has a looper
        // before any instance exists. It is never quit and lives as long as the process.
        shortTaskThread.start();
        shortTaskHandler = new Handler(shortTaskThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        eventBus = EventBus.getDefault();
    }

    private TimeTracer startupLogger;

    private ContextHelper helper;

    public SecureApplication() {
        // instance is set here so the static getters can see it early. getAppContext and
        // getHelperContext still need the base context, so they fail until attachBaseContext has
        // run.
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The start time is taken here, before onCreate, so getStartTime covers the whole startup.
        appStartTime = System.currentTimeMillis();
        DaemonUtils.setBootReceiver(this, BootCompleteReceiver.class.getName());
        if (Logger.enabled) {
            DaemonClient.getInstance().enableDebug();
        }
        // The daemon client needs its config before start. Both run before onCreate, so keep-alive
        // components are set up as early as the process allows.
        DaemonClient.getInstance().init(createDaemonConfig());
        DaemonClient.getInstance().start(base);
        initStatistics(base);
    }

    private void initStatistics(Context base) {
        StatisticSdk.INSTANCE.init(base, base.getPackageName(), IntentHelper.getChannelCode(base), new String[]{DiffConfig.host}, DiffConfig.productId, DiffConfig.token);
        StatisticSdk.INSTANCE.attach(this, null, null);
        StatisticSdk.INSTANCE.getConfig().setDebug(false);
        StatisticSdk.INSTANCE.getConfig().setEnabled(true);
    }

    private DaemonConfiguration createDaemonConfig() {
        // The first set names the main process and the second the ":vprocess" process. Each one
        // pairs a service with a receiver.
        DaemonConfiguration.ComponentNames mainProcessNames = new DaemonConfiguration.ComponentNames(
                "cleanmaster.cleanupspeedup",
                GuardService.class.getCanonicalName(),
                DaemonMainReceiver.class.getCanonicalName());

        DaemonConfiguration.ComponentNames vprocessNames = new DaemonConfiguration.ComponentNames(
                "cleanmaster.cleanupspeedup:vprocess",
                VService.class.getCanonicalName(),
                DaemonAidReceiver.class.getCanonicalName());

        DaemonConfiguration daemonConfiguration = new DaemonConfiguration(mainProcessNames, vprocessNames, new DaemonListener());
        daemonConfiguration.setPollInterval(60);
        return daemonConfiguration;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setEnabled(false);
        registerReceivers();
        TaskExecutor.init();
        startupLogger = new TimeTracer("Cleaner", "Application-Create");
        final Context context = getAppContext();
        helper = new ContextHelper(context);
        // Picks the full or the SDK-only delegate from the channel name. The factory shown never
        // returns null, but every use below is still guarded.
        appDelegate = AppVariantFactory.selectDelegate(this);
        startupLogger.mark("createApp");
        if (appDelegate != null) {
            appDelegate.setLogger(startupLogger);
            // onAppCreate runs on a pool thread while initSdks runs on the main thread, so the two
            // can overlap.
            ThreadOption.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    appDelegate.onAppCreate();
                }
            });
            appDelegate.initSdks();
        }
        // Once the logger is cleared, logInitStep calls become no-ops.
        startupLogger.finish();
        startupLogger = null;
        if (appDelegate != null) {
            appDelegate.setLogger(null);
        }
        if (UserState.isStatsEnabled()) {
            StatsStarter.start();
        }
    }

    private void registerReceivers() {
        try {
            // Runtime registration happens only on Android O or later with target O or later.
            // There, most implicit broadcasts no longer reach receivers declared in the manifest.
            // If the package lookup fails, nothing is registered.
            final int targetSdkVersion = getPackageManager().getApplicationInfo(getPackageName(), 0).targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && targetSdkVersion >= Build.VERSION_CODES.O) {
                IntentFilter networkFilter = new IntentFilter();
                networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                networkFilter.addAction(Intent.ACTION_POWER_CONNECTED);
                registerReceiver(new FloatServiceReceiver(), networkFilter);
                // Filters with a "package" data scheme only match intents that carry data, so
                // package actions are kept apart from the data-less actions above.
                IntentFilter packageFilter = new IntentFilter();
                packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
                packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                packageFilter.addDataScheme("package");
                registerReceiver(new FloatServiceReceiver(), packageFilter);
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
                filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                filter.addDataScheme("package");
                registerReceiver(new InstallReceiver(), filter);
                IntentFilter widgetFilter = new IntentFilter();
                widgetFilter.addAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                registerReceiver(new WidgetBoost11(), widgetFilter);
                IntentFilter wifiBluetoothFilter = new IntentFilter();
                wifiBluetoothFilter.addAction("android.intent.action.QUICKBOOT_POWERON");
                wifiBluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                wifiBluetoothFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                registerReceiver(new BootCompleteReceiver(), wifiBluetoothFilter);
                IntentFilter pinFilter = new IntentFilter();
                // Priority only changes the delivery order of ordered broadcasts.
                pinFilter.setPriority(999);
                pinFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                pinFilter.addAction(Intent.ACTION_USER_PRESENT);
                pinFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
                registerReceiver(new BootCompleteReceiver(), pinFilter);
                IntentFilter changeFilter = new IntentFilter();
                changeFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
                changeFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                changeFilter.addDataScheme("package");
                registerReceiver(new BootCompleteReceiver(), changeFilter);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (appDelegate != null) {
            appDelegate.onAppTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (appDelegate != null) {
            appDelegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (appDelegate != null) {
            appDelegate.onAppLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (appDelegate != null) {
            appDelegate.onTrimMemory(level);
        }
    }

    private ContextHelper getHelper() {
        // Built lazily when called before onCreate has set helper.
        if (helper == null) {
            helper = new ContextHelper(getApplicationContext());
        }

        return helper;
    }

    public static RequestQueue getRequestQueue() {
        return FullAppDelegate.getRequestQueue();
    }

    public static EventBus getEventBus() {
        return eventBus;
    }

    public static void postEvent(Object event) {
        eventBus.post(event);
    }

    public static void postToShortThread(Runnable runnable) {
        postRunnable(shortTaskHandler, runnable);
    }

    public static void postToShortThreadDelayed(Runnable runnable, long delay) {
        postRunnableDelayed(shortTaskHandler, runnable, delay);
    }

    public static void postToMainThread(Runnable runnable) {
        postRunnable(mainHandler, runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable, long delay) {
        postRunnableDelayed(mainHandler, runnable, delay);
    }

    public static void removeFromMainThread(Runnable runnable) {
        removeRunnable(mainHandler, runnable);
    }

    private static void postRunnable(Handler handler, Runnable runnable) {
        handler.post(runnable);
    }

    private static void postRunnableDelayed(Handler handler, Runnable runnable, long delay) {
        // A zero or negative delay posts at once.
        if (delay <= 0) {
            postRunnable(handler, runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    private static void removeRunnable(Handler handler, Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public static Application getApplication() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static boolean isFullVersion() {
        // False until onCreate has chosen a delegate.
        return instance.appDelegate instanceof FullAppDelegate;
    }

    public static Context getHelperContext() {
        return instance.getHelper();
    }

    public static void startMainActivity(Context context) {
        Intent intent = getLaunchIntent(context);
        if (intent != null) {
            try {
                context.startActivity(intent);
                // A launch is counted only when startActivity did not throw. Failures are printed
                // and swallowed.
                RateManager.onAppLaunched();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Intent getLaunchIntent(Context context) {

        // Null when the package has no launcher activity. The returned intent already carries
        // FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start it. Clearing the package
        // leaves the component to choose the target.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("cleanmaster.cleanupspeedup");
        if (intent != null) {
            intent.setPackage(null);
        }

        return intent;
    }

    static class DaemonListener implements DaemonConfiguration.ExtraConfig {}

    public static long getStartTime() {
        return appStartTime;
    }
}
