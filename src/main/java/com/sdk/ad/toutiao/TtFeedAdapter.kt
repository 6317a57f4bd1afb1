/*
 * Loads feed ads through the inherited TTAdNative, using the slot from the option, and forwards
 * either the list of TTFeedAd or the error to an AdListener.
 */
package com.sdk.ad.toutiao

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.sdk.ad.option.TtOption
import com.sdk.ad.loader.AdListener

class TtFeedAdapter(context: Context, adConfig: TTAdConfig, option: TtOption) : TtBaseAdapter(context, adConfig, option) {

    override fun loadAd(listener: AdListener) {
        adNative.loadFeedAd(getOption().adSlot, TtFeedListener(listener))
    }

    private class TtFeedListener(private val listener: AdListener): TTAdNative.FeedAdListener {
        override fun onFeedAdLoad(adList: MutableList<TTFeedAd>?) {
            listener.onLoaded(adList)
        }

        override fun onError(code: Int, message: String?) {
            // The code passes through unchanged; a null message becomes an empty string.
            listener.onError(code, message ?: "")
        }
    }
}
