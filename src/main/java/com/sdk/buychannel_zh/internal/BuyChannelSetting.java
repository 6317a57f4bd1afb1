/*
 * Persists the buy channel together with the second user type and rebuilds them as a
 * BuyChannelBean on read. The single instance writes into ChannelStore's preferences file.
 * setBuyChannel compares and writes under the instance lock. Only after releasing it does it
 * upload, call the callback and notify listeners, in that order, so callers and listeners reading
 * getBuyInfo see the stored value.
 */
package com.sdk.buychannel_zh.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sdk.buychannel_zh.BuySdk;
import com.sdk.buychannel_zh.bean.BuyChannelBean;
import com.sdk.buychannel_zh.bean.UserTypeInfo;
import com.sdk.buychannel_zh.internal.Statistics.Statistics45Proxy;
import com.sdk.buychannel_zh.util.BuyChannelLog;

/** Stores the buy channel, uploads it when it changes and tells BuySdk's listeners. */
public class BuyChannelSetting {
    private static final String KEY_CHANNEL = "buy_channel";
    /**
     * Holds the enum constant's name, not its numeric value; getBuyInfo turns it back with
     * valueOf.
     */
    private static final String KEY_SECOND_USER_TYPE = "second_user_type";

    public enum ChannelFrom {
        un_known, from_appsflyer
    }

    private static BuyChannelSetting instance;
    private final Context context;
    private final SharedPreferences prefs;

    private BuyChannelSetting(Context context) {
        // The application context is kept, so the singleton holds no reference to an activity.
        this.context = context.getApplicationContext();
        // Uses ChannelStore's file, so these keys sit beside the raw conversion data and the
        // cached user states.
        prefs = ChannelStore.getInstance(context).getSharedPreferences(context);
    }

    /**
     * Created on the first call; the context of that call is the one kept, and later contexts are
     * ignored.
     */
    public static synchronized BuyChannelSetting getInstance(Context context) {
        if (instance == null) {
            instance = new BuyChannelSetting(context);
        }
        return instance;
    }

    public BuyChannelBean getBuyInfo() {
        String second = prefs.getString(KEY_SECOND_USER_TYPE, null);
        // A missing key gives userFrom null; a stored GP_ORGNIC gives 2. valueOf throws
        // IllegalArgumentException for a name that matches no constant.
        Integer userFrom = second == null ? null : UserTypeInfo.SecondUserType.valueOf(second).value;
        return new BuyChannelBean(prefs.getString(KEY_CHANNEL, null), userFrom);
    }

    /**
     * An empty buy channel is refused through callback.onFailure. Otherwise the channel is stored
     * and, when it differs from the stored one, uploaded (45 protocol) and passed to the listeners.
     */
    public void setBuyChannel(String buyChannel, ChannelFrom from,
                              UserTypeInfo.FirstUserType userType,
                              UserTypeInfo.SecondUserType secondUserType,
                              String campaign, String afCampaignId, String associatedObj,
                              String agency, String conversionDataJson, String referrer,
                              String extra, UploadCallback callback) {
        // TextUtils.isEmpty treats null and "" alike, so both are refused before anything is read
        // or written.
        if (TextUtils.isEmpty(buyChannel)) {
            BuyChannelLog.info("[BuyChannelSetting::setBuyChannel] empty buy channel, from " + from);
            if (callback != null) {
                callback.onFailure("empty buy channel");
            }
            return;
        }
        String second = secondUserType == null ? null : secondUserType.name();
        boolean changed;
        // Compare and write share one lock, so two concurrent calls with the same new value cannot
        // both count as a change.
        synchronized (this) {
            // A change in either value counts: channel "buy" kept while the second type goes from
            // GP_ORGNIC to null is a change and removes the stored type.
            changed = !buyChannel.equals(prefs.getString(KEY_CHANNEL, null))
                    || !TextUtils.equals(second, prefs.getString(KEY_SECOND_USER_TYPE, null));
            if (changed) {
                // A null value removes its key.
                prefs.edit().putString(KEY_CHANNEL, buyChannel)
                        .putString(KEY_SECOND_USER_TYPE, second)
                        .commit();
            }
        }
        // Uploading only on a change means repeated identical input sends one record.
        if (changed) {
            BuyChannelLog.info("[BuyChannelSetting::setBuyChannel] " + buyChannel + ", " + from
                    + ", " + userType + ", " + secondUserType + ", afCampaignId " + afCampaignId);
            // associatedObj goes out as the record's sender.
            Statistics45Proxy.upload(context, new Statistics45Proxy.Statistics45Builder()
                    .setSender(associatedObj)
                    .setReferrer(referrer)
                    .setCampaign(campaign)
                    .setChannel(buyChannel));
        }
        // Success is reported for unchanged input as well, and before listeners hear of a change.
        if (callback != null) {
            callback.onSuccess();
        }
        if (changed) {
            // Runs on the caller's thread after the lock is released.
            BuySdk.notifyChanged(buyChannel);
        }
    }
}
