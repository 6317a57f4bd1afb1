/*
 * Turns a filled Statistics45Builder into a StatisticBean named buychannel_45 and hands it to
 * StatisticSdk for upload. The builder only collects four strings through chained setters. upload
 * reads the builder's private fields directly, which the nesting allows.
 */
package com.sdk.buychannel_zh.internal.Statistics;

import android.content.Context;

import com.sdk.buychannel_zh.util.BuyChannelLog;
import com.sdk.statistic.StatisticSdk;
import com.sdk.statistic.bean.StatisticBean;

/** Uploads a buy-channel record (protocol 45) through the statistics SDK. */
public class Statistics45Proxy {

    public static void upload(Context context, Statistics45Builder builder) {
        BuyChannelLog.debug("[Statistics45Proxy::upload] channel: " + builder.channel);
        // Each put becomes a field of the record's data object; StatisticsReporterTest reads the
        // channel back from there.
        StatisticSdk.INSTANCE.upload(new StatisticBean("buychannel_45")
                .put("sender", builder.sender)
                .put("referrer", builder.referrer)
                .put("campaign", builder.campaign)
                .put("channel", builder.channel));
    }

    /**
     * Setters return the builder so calls chain; a field never set stays null when upload reads
     * it.
     */
    public static class Statistics45Builder {
        private String sender;
        private String referrer;
        private String campaign;
        private String channel;

        public Statistics45Builder setSender(String sender) {
            this.sender = sender;
            return this;
        }

        public Statistics45Builder setReferrer(String referrer) {
            this.referrer = referrer;
            return this;
        }

        public Statistics45Builder setCampaign(String campaign) {
            this.campaign = campaign;
            return this;
        }

        public Statistics45Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }
}
