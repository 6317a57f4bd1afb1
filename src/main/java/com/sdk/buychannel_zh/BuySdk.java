package com.sdk.buychannel_zh;

import android.app.Application;
import android.content.Context;

import com.sdk.buychannel_zh.bean.BuyChannelBean;
import com.sdk.buychannel_zh.internal.AppsFlyerProxy;
import com.sdk.buychannel_zh.internal.BuyChannelSetting;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BuySdk {
    public static volatile boolean initialized;
    private static final List<BuyChannelListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized void init(Application app, BuySdkConfig config) {
        if (initialized) {
            return;
        }
        AppsFlyerProxy proxy = AppsFlyerProxy.getInstance(app);
        proxy.init(app, config);
        // Conversion data that arrives from here on is handled at once; earlier data was cached
        // and is replayed by startTracking.
        initialized = true;
        proxy.startTracking(app, config);
    }

    public static BuyChannelBean getBuyInfo(Context context) {
        return BuyChannelSetting.getInstance(context).getBuyInfo();
    }

    public static void addListener(Context context, BuyChannelListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Called by BuyChannelSetting when the stored buy channel changes. */
    public static void notifyChanged(String buyChannel) {
        for (BuyChannelListener listener : listeners) {
            listener.onBuyChannelChanged(buyChannel);
        }
    }
}
