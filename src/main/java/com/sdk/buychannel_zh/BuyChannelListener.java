/*
 * Receives each new buy channel that BuySdk.notifyChanged passes on.
 */
package com.sdk.buychannel_zh;

public interface BuyChannelListener {
    void onBuyChannelChanged(String buyChannel);
}
