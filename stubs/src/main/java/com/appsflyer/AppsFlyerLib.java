// Stand-in for the AppsFlyer attribution SDK: keeps the settings and the listener. There is no
// attribution server, so no conversion is ever reported to the listener.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private boolean debugLog;
    private String outOfStore;
    private int minTimeBetweenSessions;
    private String imei;
    private String oaid;
    private String androidId;
    private boolean collectOaid;
    private boolean collectImei;
    private boolean collectAndroidId;
    private String devKey;
    private AppsFlyerConversionListener listener;
    private Context context;
    private boolean tracking;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void setOutOfStore(String outOfStore) {
        this.outOfStore = outOfStore;
    }

    public String getOutOfStore(Context context) {
        return outOfStore;
    }

    public void setMinTimeBetweenSessions(int seconds) {
        this.minTimeBetweenSessions = seconds;
    }

    public void setImeiData(String imei) {
        this.imei = imei;
    }

    public void setOaidData(String oaid) {
        this.oaid = oaid;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void setCollectOaid(boolean collect) {
        this.collectOaid = collect;
    }

    public void setCollectIMEI(boolean collect) {
        this.collectImei = collect;
    }

    public void setCollectAndroidID(boolean collect) {
        this.collectAndroidId = collect;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * This stub only stores the key and sets a flag; the AppsFlyer SDK starts reporting sessions
     * when tracking begins.
     */
    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
        this.tracking = true;
    }
}
