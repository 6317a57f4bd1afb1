/*
 * Loads one reward video ad through the inherited TTAdNative and hands the TTRewardVideoAd or the
 * error to an AdListener.
 */
package com.sdk.ad.toutiao

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.sdk.ad.option.TtOption
import com.sdk.ad.loader.AdListener

class TtRewardVideoAdapter(context: Context, adConfig: TTAdConfig, option: TtOption) : TtBaseAdapter(context, adConfig, option) {

    override fun loadAd(listener: AdListener) {
        adNative.loadRewardVideoAd(getOption().adSlot, TtRewardVideoListener(listener))
    }

    private class TtRewardVideoListener(private val listener: AdListener) : TTAdNative.RewardVideoAdListener {
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            // onLoaded fires here, on load. onRewardVideoCached below does nothing, so the
            // listener is never told when caching ends.
            listener.onLoaded(ad)
        }

        override fun onError(code: Int, message: String?) {
            // A null message becomes an empty string.
            listener.onError(code, message ?: "")
        }

        override fun onRewardVideoCached() {
        }
    }
}
