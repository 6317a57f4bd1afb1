/*
 * Loads an interaction ad through the inherited TTAdNative and relays it to an AdListener. The
 * branch is chosen by isInteractionExpress rather than isExpress. The express path returns a list
 * of TTNativeExpressAd, and the other path returns a single TTInteractionAd.
 */
package com.sdk.ad.toutiao

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTInteractionAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.sdk.ad.option.TtOption
import com.sdk.ad.loader.AdListener

class TtInteractionAdapter(context: Context, adConfig: TTAdConfig, option: TtOption) : TtBaseAdapter(context, adConfig, option) {

    override fun loadAd(listener: AdListener) {
        if (getOption().isInteractionExpress) {
            // Both branches use the same adSlot from the option; only the SDK call and the
            // listener class differ.
            adNative.loadInteractionExpressAd(getOption().adSlot, TtInteractionExpressListener(listener))
        } else {
            adNative.loadInteractionAd(getOption().adSlot, TtInteractionListener(listener))
        }
    }

    private class TtInteractionExpressListener(private val listener: AdListener) : TTAdNative.NativeExpressAdListener {
        override fun onNativeExpressAdLoad(adList: MutableList<TTNativeExpressAd>?) {
            listener.onLoaded(adList)
        }

        override fun onError(code: Int, message: String?) {
            listener.onError(code, message ?: "")
        }
    }

    private class TtInteractionListener(private val listener: AdListener) : TTAdNative.InteractionAdListener {
        override fun onInteractionAdLoad(ad: TTInteractionAd?) {
            listener.onLoaded(ad)
        }

        override fun onError(code: Int, message: String?) {
            // A null message becomes an empty string.
            listener.onError(code, message ?: "")
        }
    }
}
