/*
 * Assembles utm query strings, joining encoded values with & and = and adding no leading question
 * mark.
 */
package com.sdk.buychannel_zh.internal.Statistics;

import android.net.Uri;

/** Builds the utm parameter strings that describe where a user came from. */
public class UtmBuilder {
    public static String buildUrl(String mediaSource, String campaign, String adSet, String adGroup) {
        // Example: ("fb", "sale 1", null, "x") gives
        // utm_source=fb&utm_campaign=sale%201&utm_medium=&utm_content=x.
        return buildSourceParam(mediaSource)
                + "&utm_campaign=" + encode(campaign)
                + "&utm_medium=" + encode(adSet)
                + "&utm_content=" + encode(adGroup);
    }

    public static String buildSourceParam(String source) {
        return "utm_source=" + encode(source);
    }

    private static String encode(String value) {
        // Null becomes an empty value rather than the text null.
        return value == null ? "" : Uri.encode(value);
    }
}
