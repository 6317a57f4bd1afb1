/*
 * Connects AppsFlyer attribution to the SDK's buy-channel record. init configures AppsFlyerLib
 * identifiers and registers the conversion listener. startTracking then replays any cached
 * conversion payload on a background task, starts AppsFlyer tracking and schedules a 15 s fallback
 * that records the user as an organic "unknown_buychannel". Conversion data that arrives before
 * BuySdk is initialized is stored in prefs under "appflyer_data" for that replay; later data goes
 * straight to handleConversionData. The handler sets the shared conversionHandled flag under the
 * instance lock, which the replay also takes, and cancels the fallback so it does not overwrite
 * the channel.
 */
package com.sdk.buychannel_zh.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.sdk.buychannel_zh.BuySdk;
import com.sdk.buychannel_zh.BuySdkConfig;
import com.sdk.buychannel_zh.BuySdkConstants;
import com.sdk.buychannel_zh.bean.UserTypeInfo;
import com.sdk.buychannel_zh.internal.Statistics.Statistics45Proxy;
import com.sdk.buychannel_zh.internal.Statistics.UtmBuilder;
import com.sdk.buychannel_zh.thread.TaskScheduler;
import com.sdk.buychannel_zh.util.AndroidIdUtils;
import com.sdk.buychannel_zh.util.BuyCacheUtils;
import com.sdk.buychannel_zh.util.BuyChannelLog;

import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerProxy {
    private Context context;
    /**
     * Read without the lock by the fallback task on a scheduler thread, hence volatile; only
     * handleConversionData sets it, and nothing resets it.
     */
    private volatile boolean conversionHandled;
    private static AppsFlyerProxy instance;
    /**
     * Shared ChannelStore prefs; this class uses the keys "appflyer_data", "appfly_upload" and
     * "associatedObj".
     */
    private SharedPreferences prefs;

    private BuySdkConfig settings;

    public static final String devKey = BuySdkConstants.AF_DEV_KEY;

    /**
     * Only the first getInstance call reaches here, so later callers' contexts are ignored until
     * startTracking replaces the field with the application context.
     */
    private AppsFlyerProxy(Context context) {
        //获取sp中的上传状态
        prefs = ChannelStore.getInstance(context).getSharedPreferences(context);
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock; every call after the first returns the same
     * instance regardless of the argument.
     */
    public static AppsFlyerProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (AppsFlyerProxy.class) {
                if (instance == null) {
                    instance = new AppsFlyerProxy(context);
                }
            }
        }
        return instance;
    }

    private AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> map) {
            // A null or empty payload is dropped without setting conversionHandled, so the 15 s
            // fallback can still fire.
            if (null == map || map.isEmpty()) {
                return;
            }

            // Once the cache holds an APK buy channel or an old user, the channel is treated as
            // settled and AppsFlyer data is ignored.
            if (BuyCacheUtils.isApkBuyChannel(context)) {
                BuyChannelLog.info("[AppsFlyerProxy::onInstallConversionDataLoaded] 缓存中已是APK买量，不再处理af的回调");
                return;
            }

            if (BuyCacheUtils.isOldUser(context)) {
                BuyChannelLog.info("[AppsFlyerProxy::onInstallConversionDataLoaded] 已经是老用户，不再处理af的回调");
                return;
            }
            // Before initialization the payload is persisted instead, and startTracking's
            // background task later feeds it to handleConversionData.
            if (BuySdk.initialized) {
                BuyChannelLog.debug("[AppsFlyerProxy::onInstallConversionDataLoaded] AppsFlyer回调时买量sdk已经初始化,直接解析");
                handleConversionData(map);
            } else {
                try {

                    String conversionDataJsonStr = new JSONObject(map).toString();
                    BuyChannelLog.info("[AppsFlyerProxy::onInstallConversionDataLoaded] AppsFlyer原始数据 AppsFlyer回调时买量sdk还未初始化,先存本地，conversionDataJsonStr: " + conversionDataJsonStr);
                    // init may run before BuySdk is initialized, so the payload is kept in the
                    // same prefs that startTracking later passes to
                    // AppsFlyerParser.loadCachedData. commit() writes synchronously.
                    prefs.edit().putString("appflyer_data", conversionDataJsonStr).commit();
                } catch (Throwable e) {
                    BuyChannelLog.warn("warning-->", e.getMessage());
                }
            }
        }

        @Override
        public void onConversionDataFail(String errorMessage) {
            // Failure is only logged; the scheduled fallback then records the unknown channel
            // after 15 s.
            BuyChannelLog.info("[AppsFlyerProxy::onInstallConversionFailure] errorMessage: " + errorMessage);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {
            // Open-attribution data is only logged, and only when logging is on; a conversion
            // error leaves the logged string empty.
            if (BuyChannelLog.isEnabled()) {
                String attributionDataStr = "";
                try {
                    attributionDataStr =  new JSONObject(map).toString();
                } catch (Throwable e) {
                    BuyChannelLog.warn("warning-->", e.getMessage());
                }
                BuyChannelLog.info("[AppsFlyerProxy::onAppOpenAttribution] attributionData: " + attributionDataStr);
            }
        }

        @Override
        public void onAttributionFailure(String errorMessage) {

            BuyChannelLog.info("[AppsFlyerProxy::onAttributionFailure] errorMessage: " + errorMessage);
        }
    };

    /**
     * Fallback posted by startTracking; it repeats the old-user and APK checks because the cache
     * may have changed during the 15 s delay.
     */
    private Runnable unknownChannelTask = new Runnable() {
        @Override
        public void run() {
            if (BuyCacheUtils.isOldUser(context)) {
                return;
            }

            if (BuyCacheUtils.isApkBuyChannel(context)) {
                return;
            }

            // Conversion data handled before this task was posted could not cancel it.
            if (conversionHandled) {
                return;
            }

            BuyChannelLog.debug("[BuyChannelSetting::uploard45] ");
            // The fallback classifies the user as organic / NOT_GP_ORGNIC, with the source
            // parameter built from the "unknown_buychannel" label.
            UserTypeInfo.FirstUserType userType = UserTypeInfo.FirstUserType.organic;
            UserTypeInfo.SecondUserType secondUserType = UserTypeInfo.SecondUserType.NOT_GP_ORGNIC;
            String source = "unknown_buychannel";

            String associatedObj = UtmBuilder.buildSourceParam(source);

            // Unlike handleConversionData, this call passes no upload callback, so the prefs flags
            // are left untouched.
            BuyChannelSetting.getInstance(context).setBuyChannel("unknown_buychannel",
                    BuyChannelSetting.ChannelFrom.un_known,
                    userType,
                    secondUserType,
                    null,
                    null,
                    associatedObj,
                    null,
                    null,
                    null,
                    null,null);
        }

    };

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * All AppsFlyerLib options are set before the final init call, which registers
     * conversionListener with the dev key.
     */
    public void init(Application ctx, BuySdkConfig settings) {

        AppsFlyerLib.getInstance().setDebugLog(BuyChannelLog.isEnabled());
        if (!TextUtils.isEmpty(settings.outOfStoreChannel)) {
            AppsFlyerLib.getInstance().setOutOfStore(settings.outOfStoreChannel);
        }
        // On API 23 and above a minimum session gap of 2 is set; on older versions settings.imei
        // is passed instead.
        if(Build.VERSION.SDK_INT >= 23){
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);
        }else{

            AppsFlyerLib.getInstance().setImeiData(settings.imei);
        }

        AppsFlyerLib.getInstance().setCollectOaid(true);
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        // settings.oaid is dereferenced directly, so it must not be null; an empty value skips
        // setOaidData.
        if (!settings.oaid.isEmpty()) {
            AppsFlyerLib.getInstance().setOaidData(settings.oaid);
        }

        // Failure to read the Android ID is printed and ignored, so AppsFlyer init still proceeds.
        try {
            BuyChannelLog.debug("设置androidId给af");
            AppsFlyerLib.getInstance().setAndroidIdData(AndroidIdUtils.getAndroidId(ctx.getApplicationContext()));
        } catch (Throwable e){
            e.printStackTrace();
        }

        AppsFlyerLib.getInstance().init(devKey, conversionListener, ctx);

    }

    /**
     * Expects init to have been called first so the listener is registered; this method also sets
     * the context used by the listener and fallback.
     */
    public void startTracking(Application ctx, BuySdkConfig settings) {
        this.context = ctx.getApplicationContext();
        this.settings = settings;
        // The replay runs off the calling thread, so startTracking returns without waiting for
        // prefs reads or channel handling.
        TaskScheduler.getInstance().postAsync(new Runnable() {
            @Override
            public void run() {

                // Live data was already handled by the listener, so the stored copy is not applied
                // a second time. The lock keeps a live callback from being handled in between.
                synchronized (AppsFlyerProxy.this) {
                    if (conversionHandled) return;
                    // Returns null when nothing was cached, in which case the replay does nothing.
                    Map<String, Object> cachedData = AppsFlyerParser.loadCachedData(prefs);
                    if (cachedData != null) {
                        try {
                            handleConversionData(cachedData);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Tracking starts after the replay task is posted, but the replay may run before or after
        // live callbacks; the lock and flag order them.
        AppsFlyerLib.getInstance().startTracking(ctx, AppsFlyerProxy.devKey);

        // The fallback is scheduled only for users not already marked old or APK buy channel,
        // matching the checks inside the task.
        if (null != unknownChannelTask && !BuyCacheUtils.isOldUser(context) && !BuyCacheUtils.isApkBuyChannel(context)) {
            // Fallback for when no conversion data arrives: 15 * 1000 ms = 15 s later the user is
            // recorded as organic "unknown_buychannel". handleConversionData cancels it, and the
            // task checks conversionHandled, so it fires only if no AppsFlyer data was handled.
            TaskScheduler.getInstance().postAsyncDelayed(unknownChannelTask, 15 * 1000);
        }
    }

    /**
     * Synchronized on the instance, the same lock the replay holds, so flag setting and channel
     * writing cannot interleave with it.
     */
    private synchronized void handleConversionData(Map<String, Object> conversionData) {
        // Set first, so the cached-data replay skips data that the listener handles, and a
        // fallback posted after this does not overwrite the channel.
        conversionHandled = true;
        if (null != unknownChannelTask) {
            TaskScheduler.getInstance().cancel(unknownChannelTask);
        }
        // Parses the raw AppsFlyer map into channel, user types, campaign, agency, referrer, the
        // associated object and the raw JSON.
        final AppsFlyerParser.InternalDataBean data = AppsFlyerParser.buildData(conversionData);

        if (TextUtils.isEmpty(data.buyChannel)) {
            // With no buy channel in the data, the out-of-store channel given to init is used.
            data.buyChannel = AppsFlyerLib.getInstance().getOutOfStore(context);
        }
        BuyChannelLog.debug(data.toString());
        // Channel source is recorded as from_appsflyer; the callback below records upload results
        // in prefs.
        BuyChannelSetting.getInstance(context).setBuyChannel(data.buyChannel, BuyChannelSetting.ChannelFrom.from_appsflyer,
                data.userType,
                data.secondUserType,
                data.campaign,
                data.afCampaignId,
                data.associatedObj,
                data.agency,
                data.conversionDataJson,
                data.referrer,
                null,
                new UploadCallback() {
                    @Override
                    public void onSuccess() {
                        // Success clears "appfly_upload", so a later failure skips the 45-protocol
                        // upload, and caches this associatedObj.
                        prefs.edit().putBoolean("appfly_upload", false).commit();
                        prefs.edit().putString("associatedObj", data.associatedObj).commit();
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                        // The default of true makes the first failure upload a 45 record with the
                        // raw data and save that JSON to ChannelStore; clearing the flag restricts
                        // this to once.
                        if(prefs.getBoolean("appfly_upload", true)){
                            Statistics45Proxy.upload(context,
                                    new Statistics45Proxy.Statistics45Builder()
                                            .setSender(data.associatedObj)
                                            .setReferrer(data.referrer)
                                            .setCampaign(data.agency)
                                            .setChannel(data.conversionDataJson));
                            ChannelStore.getInstance(context).save(data.conversionDataJson);
                            prefs.edit().putBoolean("appfly_upload", false).commit();
                            BuyChannelLog.info("[BuyChannelSetting::uploard45] 上传debug 45协议，保存第一次af的原始数据");
                        }

                        // The cached associatedObj is rewritten only when absent or different,
                        // e.g. null cache and "x" in the data leads to "x" being stored.
                        String associatedObjCache = prefs.getString("associatedObj", null);
                        if (associatedObjCache == null || !associatedObjCache.equals(data.associatedObj)) {
                            prefs.edit().putString("associatedObj", data.associatedObj).commit();
                        }
                    }
                });
    }

}
