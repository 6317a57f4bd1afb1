/*
 * Loads a splash ad through the inherited TTAdNative with a timeout given by the caller, and
 * reports the TTSplashAd or a failure to an AdListener.
 */
package com.sdk.ad.toutiao

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.sdk.ad.option.TtOption
import com.sdk.ad.loader.AdListener

class TtSplashAdapter(context: Context, adConfig: TTAdConfig, option: TtOption,
                      private val timeoutMs: Int) : TtBaseAdapter(context, adConfig, option) {

    override fun loadAd(listener: AdListener) {
        // timeoutMs goes straight to the SDK call; the adapter runs no timer of its own.
        adNative.loadSplashAd(getOption().adSlot, TtSplashListener(listener), timeoutMs)
    }

    private class TtSplashListener(private val listener: AdListener) : TTAdNative.SplashAdListener {
        override fun onSplashAdLoad(splash: TTSplashAd?) {
            listener.onLoaded(splash)
        }

        override fun onTimeout() {
            // A timeout is reported as error code -1 with an empty message.
            listener.onError(-1, "")
        }

        override fun onError(code: Int, message: String?) {
            listener.onError(code, message ?: "")
        }
    }
}
