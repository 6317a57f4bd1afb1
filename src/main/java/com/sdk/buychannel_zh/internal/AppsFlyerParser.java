/*
 * Turns an AppsFlyer conversion-data map into an InternalDataBean. Known keys are copied into
 * string fields, and a campaign id is picked by precedence. The whole map is also kept as JSON. A
 * non-empty media source marks the user as bought; otherwise the user is organic. loadCachedData
 * reads a JSON string from SharedPreferences under "appflyer_data", and parseCachedString turns it
 * back into a map of string values that buildData can take again.
 */
package com.sdk.buychannel_zh.internal;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sdk.buychannel_zh.bean.UserTypeInfo;
import com.sdk.buychannel_zh.internal.Statistics.UtmBuilder;
import com.sdk.buychannel_zh.util.BuyChannelLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerParser {
    /**
     * Keys are matched exactly and case-sensitively, and empty keys are skipped. Keys not listed
     * below are ignored here, except that adgroup_name and adset_name are read later as fallbacks.
     * conversionData must not be null, because keySet() is called on it straight away.
     */
    public static AppsFlyerParser.InternalDataBean buildData(Map<String, Object> conversionData) {
        AppsFlyerParser.InternalDataBean bean = new AppsFlyerParser.InternalDataBean();

        String key = "";
        String val;
        for (Iterator it = conversionData.keySet().iterator(); it.hasNext(); ) {
            key = (String) it.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // The try wraps each entry on its own, so an exception for one key is logged and the
            // remaining keys are still read.
            try {
                // A null value becomes "". Agency also turns the text "null" into "".
                val = conversionData.get(key) == null ? "" : String.valueOf(conversionData.get(key));
                if (TextUtils.isEmpty(val))
                    val = "";
                if (key.equals("campaign")) {
                    bean.campaign = val;
                } else if (key.equals("adset")) {
                    bean.adSet = val;
                } else if (key.equals("adgroup")) {
                    bean.adGroup = val;
                } else if (key.equals("media_source")) {
                    bean.mediaSource = val;
                } else if (key.equals("agency")) {
                    bean.agency = val;
                    if ("null".equalsIgnoreCase(bean.agency)) {
                        bean.agency = "";
                    }
                } else if (key.equals("af_status")) {
                    bean.afStatus = val;
                } else if (key.equals("campaignid")) {
                    bean.campaignIdParam = val;
                } else if (key.equals("campaign_id")) {
                    bean.campaignIdSnake = val;
                }
            } catch (Exception e) {
                BuyChannelLog.debug("[AFAnalysis::analysis] 解析af数据，存在报错情况");
            }
        }
        // af_campaignId
        if (!TextUtils.isEmpty(bean.campaignIdParam)) {
            // campaignid wins over campaign_id. When both are empty, afCampaignId keeps its
            // default text "null".
            bean.afCampaignId = bean.campaignIdParam;
            BuyChannelLog.debug("[AFAnalysis::analysis]campaignid 不为空：" + bean.campaignIdParam);
        } else if (!TextUtils.isEmpty(bean.campaignIdSnake)) {
            bean.afCampaignId = bean.campaignIdSnake;
            BuyChannelLog.debug("[AFAnalysis::analysis]campaign_id 不为空：" + bean.campaignIdSnake);
        }

        // 最终的 campaignId
        if (!TextUtils.isEmpty(bean.campaignIdParam)) {
            // The order here is campaignid, then the campaign name, then campaign_id. For example,
            // {campaign:"Summer", campaign_id:"42"} gives campaignId "Summer" but afCampaignId
            // "42".
            bean.campaignId = bean.campaignIdParam;
        } else if (!TextUtils.isEmpty(bean.campaign)) {
            bean.campaignId = bean.campaign;
        } else if (!TextUtils.isEmpty(bean.campaignIdSnake)) {
            bean.campaignId = bean.campaignIdSnake;
        }
        BuyChannelLog.debug("[AFAnalysis::analysis]" + "最终  campaignId：" + bean.campaignId);

        // 解析原始数据
        try {
            // new JSONObject(Map) writes out every entry, including keys the loop ignored. If it
            // fails, conversionDataJson keeps its initial "".
            bean.conversionDataJson = new JSONObject(conversionData).toString();
        } catch (Throwable thr) {
            BuyChannelLog.error("warning-->" + thr);
        }

        BuyChannelLog.info( "[AFAnalysis::analysis] AppsFlyer原始数据，conversionDataJsonStr: "
                + bean.conversionDataJson);

        // 归属渠道
        bean.buyChannel = bean.mediaSource;

        // If adgroup_name is also absent or null, adGroup stays "". The same applies to adset_name
        // below.
        if (TextUtils.isEmpty(bean.adGroup) && conversionData.get("adgroup_name") != null) {//若adgroup为空，则广告组取adgroup_name
            bean.adGroup = String.valueOf(conversionData.get("adgroup_name"));
        }
        if (TextUtils.isEmpty(bean.adSet) && conversionData.get("adset_name") != null) {//若adset为空，则广告設取adset_name
            bean.adSet = String.valueOf(conversionData.get("adset_name"));
        }

        // 用户分类
        if (!TextUtils.isEmpty(bean.mediaSource)) {
            // This runs after the adgroup_name and adset_name fallbacks, so buildUrl sees those
            // names when adgroup or adset was missing.
            bean.associatedObj = UtmBuilder.buildUrl(bean.mediaSource,bean.campaign,bean.adSet,bean.adGroup);
            bean.userType = UserTypeInfo.FirstUserType.userbuy;
            bean.secondUserType = UserTypeInfo.SecondUserType.GA_USERBUY;
            BuyChannelLog.info("[AFAnalysis::analysis]"
                    + "mediaSource不为空,判断为GA买量" + ";Appfly原始数据:" + bean.conversionDataJson + ";GA原始数据: 【空的】");
        } else {
            // In this branch mediaSource is empty, so buildSourceParam receives that empty value.
            bean.userType = UserTypeInfo.FirstUserType.organic;
            bean.secondUserType = UserTypeInfo.SecondUserType.GP_ORGNIC;
            bean.associatedObj = UtmBuilder.buildSourceParam(bean.mediaSource);
        }
        return bean;
    }

    /**
     * Returns null when nothing is stored or the stored string is empty. Otherwise it returns the
     * parsed map, which is empty if the JSON could not be parsed. sp must not be null.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> loadCachedData(SharedPreferences sp) {
        // 读取 AppsFlyer 原始数据
        String cache = sp.getString("appflyer_data", "");
        BuyChannelLog.debug("[AFAnalysis::analysis] 取出暂存本地的appflyer原始数据:" + cache);
        if (!TextUtils.isEmpty(cache)) {
            return parseCachedString(cache);

        }
        return null;
    }

    /**
     * 将暂存本地appflyer原始数据的string，解析回Map.
     *
     * @param cache 从暂存本地取出的数据.
     * @return 数据map.
     */
    @SuppressWarnings("unchecked")
    private static Map parseCachedString(String cache) {
        // The string is the JSON object that the listener stored. Every value comes back as a
        // String, and a JSON null as null, so {"a":"1","b":true,"c":null} gives a=1, b=true, c=null.
        Map data = new HashMap();
        // Malformed JSON throws in the constructor before any key is read, so the caller gets an
        // empty map rather than null.
        try {
            JSONObject json = new JSONObject(cache);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                data.put(key, json.isNull(key) ? null : json.getString(key));
            }
        } catch (JSONException e) {
            BuyChannelLog.error("warning-->" + e);
        }
        return data;
    }
    /**
     * Most string fields start as "" so readers see empty text rather than null. The exceptions
     * are buyChannel, which buildData copies from mediaSource, and afCampaignId, which starts as
     * the text "null". userType, secondUserType and associatedObj stay null until buildData
     * classifies the user.
     */
    public static class InternalDataBean {
        // 归属渠道
        public String buyChannel;
        public String campaign = "";
        public String adSet = "";
        public String adGroup = "";
        public String mediaSource = "";
        public String agency = "";
        public String afStatus = "";
        /**
         * campaignIdParam holds the "campaignid" key and campaignIdSnake holds the "campaign_id"
         * key. The two can differ, and each takes part in the precedence rules above.
         */
        public String campaignIdParam = "";
        public String campaignIdSnake = "";
        public String campaignId = "";
        public String conversionDataJson = "";
        public String afCampaignId = "null";
        public String referrer = "";
        public UserTypeInfo.FirstUserType userType = null;
        public UserTypeInfo.SecondUserType secondUserType = null;
        public String associatedObj = null;

        @Override
        public String toString() {
            // The campaignid and campaign_id labels name the source keys, not the field names.
            return "AFInternalDataBean{" +
                    "buyChannel='" + buyChannel + '\'' +
                    ", campaign='" + campaign + '\'' +
                    ", adSet='" + adSet + '\'' +
                    ", adGroup='" + adGroup + '\'' +
                    ", mediaSource='" + mediaSource + '\'' +
                    ", agency='" + agency + '\'' +
                    ", afStatus='" + afStatus + '\'' +
                    ", campaignid='" + campaignIdParam + '\'' +
                    ", campaign_id='" + campaignIdSnake + '\'' +
                    ", campaignId='" + campaignId + '\'' +
                    ", conversionDataJsonStr='" + conversionDataJson + '\'' +
                    ", afCampaignId='" + afCampaignId + '\'' +
                    ", referrer='" + referrer + '\'' +
                    ", userType=" + userType +
                    ", secondUserType=" + secondUserType +
                    ", associatedObj='" + associatedObj + '\'' +
                    '}';
        }
    }
}
