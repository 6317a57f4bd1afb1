/*
 * Loads banner ads through the TTAdNative built by TtBaseAdapter and relays the results to an
 * AdListener. The option's isExpress flag picks one of two SDK calls, each with its own listener
 * class, and both calls use getOption().adSlot.
 */
package com.sdk.ad.toutiao

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTBannerAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.sdk.ad.option.TtOption
import com.sdk.ad.loader.AdListener

class TtBannerAdapter(context: Context, adConfig: TTAdConfig, option: TtOption) : TtBaseAdapter(context, adConfig, option) {

    override fun loadAd(listener: AdListener) {
        if (getOption().isExpress) {
            // Express banners arrive as a list of TTNativeExpressAd, so onLoaded gets a list here
            // but a single TTBannerAd in the other branch.
            adNative.loadBannerExpressAd(getOption().adSlot, TtBannerExpressListener(listener))
        } else {
            adNative.loadBannerAd(getOption().adSlot, TtBannerListener(listener))
        }
    }

    private class TtBannerExpressListener(private val listener: AdListener) : TTAdNative.NativeExpressAdListener {
        override fun onNativeExpressAdLoad(adList: MutableList<TTNativeExpressAd>?) {
            listener.onLoaded(adList)
        }

        override fun onError(code: Int, message: String?) {
            // A null message becomes an empty string; the code passes through unchanged.
            listener.onError(code, message ?: "")
        }
    }

    private class TtBannerListener(private val listener: AdListener) : TTAdNative.BannerAdListener {
        override fun onBannerAdLoad(ad: TTBannerAd?) {
            listener.onLoaded(ad)
        }

        override fun onError(code: Int, message: String?) {
            listener.onError(code, message ?: "")
        }
    }
}
