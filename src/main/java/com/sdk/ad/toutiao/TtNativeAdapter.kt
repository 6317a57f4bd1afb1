/*
 * Loads native ads through the inherited TTAdNative and forwards them to an AdListener. The
 * option's isExpress flag selects the express call, which yields TTNativeExpressAd items, or the
 * plain call, which yields TTNativeAd items. In both cases onLoaded receives the whole list, which
 * may be null.
 */
package com.sdk.ad.toutiao

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.sdk.ad.option.TtOption
import com.sdk.ad.loader.AdListener

class TtNativeAdapter(context: Context, adConfig: TTAdConfig, option: TtOption) : TtBaseAdapter(context, adConfig, option) {

    override fun loadAd(listener: AdListener) {
        if (getOption().isExpress) {
            adNative.loadNativeExpressAd(getOption().adSlot, TtNativeExpressListener(listener))
        } else {
            adNative.loadNativeAd(getOption().adSlot, TtNativeListener(listener))
        }
    }

    private class TtNativeExpressListener(private val listener: AdListener) : TTAdNative.NativeExpressAdListener {
        override fun onNativeExpressAdLoad(adList: MutableList<TTNativeExpressAd>?) {
            listener.onLoaded(adList)
        }

        override fun onError(code: Int, message: String?) {
            // The error code passes through; a null message becomes an empty string.
            listener.onError(code, message ?: "")
        }
    }

    private class TtNativeListener(private val listener: AdListener) : TTAdNative.NativeAdListener {
        override fun onNativeAdLoad(adList: MutableList<TTNativeAd>?) {
            // The list goes on without a check for empty.
            listener.onLoaded(adList)
        }

        override fun onError(code: Int, message: String?) {
            listener.onError(code, message ?: "")
        }
    }
}
