/*
 * Holds the settings passed to BuySdk.init; the Builder fills channel, version name and oaid, and
 * the other fields are public and set directly.
 */
package com.sdk.buychannel_zh;

public class BuySdkConfig {
    public String channel;
    public String versionName;
    public String outOfStoreChannel;
    public String imei;
    /** Never null: empty when unknown. */
    public String oaid = "";

    public static class Builder {
        private final BuySdkConfig config = new BuySdkConfig();

        public Builder(String channel, String versionName, String oaid) {
            config.channel = channel;
            config.versionName = versionName;
            // A null oaid is skipped, so the empty default stays in place.
            if (oaid != null) {
                config.oaid = oaid;
            }
        }

        public BuySdkConfig build() {
            return config;
        }
    }
}
