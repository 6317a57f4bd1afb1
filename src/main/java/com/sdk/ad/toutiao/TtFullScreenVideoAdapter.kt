/*
 * Loads one full-screen video ad through the inherited TTAdNative and reports the
 * TTFullScreenVideoAd or the error to an AdListener.
 */
package com.sdk.ad.toutiao

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.sdk.ad.option.TtOption
import com.sdk.ad.loader.AdListener

class TtFullScreenVideoAdapter(context: Context, adConfig: TTAdConfig, option: TtOption) : TtBaseAdapter(context, adConfig, option) {

    override fun loadAd(listener: AdListener) {
        adNative.loadFullScreenVideoAd(getOption().adSlot, TtFullScreenVideoListener(listener))
    }

    private class TtFullScreenVideoListener(private val listener: AdListener) : TTAdNative.FullScreenVideoAdListener {
        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            // onLoaded fires on this load callback, not on onFullScreenVideoCached, which does
            // nothing.
            listener.onLoaded(ad)
        }

        override fun onError(code: Int, message: String?) {
            // A null message becomes an empty string; the code passes through.
            listener.onError(code, message ?: "")
        }

        override fun onFullScreenVideoCached() {
        }
    }
}
