/*
 * Requests a batch of native express ads from the com.qq.e SDK and forwards the results to an
 * AdListener. loadAd creates a NativeExpressAD from the size, app id and slot id, sets video
 * playback options on it, and then asks for option.adCount ads. The nested listener relays load,
 * exposure, click, close and error events and leaves render and overlay events unhandled.
 */
package com.sdk.ad.gdt

import android.content.Context
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.sdk.ad.config.GdtAdConfig
import com.sdk.ad.option.GdtOption
import com.sdk.ad.loader.AdListener

class GdtNativeExpressAdapter(context: Context, gdtAdConfig: GdtAdConfig, option: GdtOption) :
    GdtBaseAdapter(context, gdtAdConfig, option) {

    private var nativeExpressAd: NativeExpressAD? = null

    override fun loadAd(listener: AdListener) {
        nativeExpressAd = NativeExpressAD(context, option.adSize, gdtAdConfig.appId, option.adId, GdtNativeExpressListener(listener))
        // Video options are set after construction and before loadAD. They use autoplay policy
        // value 0 and muted autoplay.
        nativeExpressAd?.setVideoOption(VideoOption.Builder()
            .setAutoPlayPolicy(0)
            .setAutoPlayMuted(true)
            .build())
        nativeExpressAd?.loadAD(option.adCount)
    }

    private class GdtNativeExpressListener(private val listener: AdListener) : NativeExpressAD.NativeExpressADListener {
        override fun onADCloseOverlay(view: NativeExpressADView?) {
        }

        override fun onADClosed(view: NativeExpressADView?) {
            listener.onClosed()
        }

        override fun onRenderFail(view: NativeExpressADView?) {
        }

        /**
         * The whole list of views, possibly null, goes to onLoaded; no single ad is picked out of
         * it.
         */
        override fun onADLoaded(adList: MutableList<NativeExpressADView>?) {
            listener.onLoaded(adList)
        }

        override fun onADLeftApplication(view: NativeExpressADView?) {
        }

        override fun onADExposure(view: NativeExpressADView?) {
            listener.onExposure()
        }

        override fun onRenderSuccess(view: NativeExpressADView?) {
        }

        override fun onADClicked(view: NativeExpressADView?) {
            listener.onClicked()
        }

        override fun onADOpenOverlay(view: NativeExpressADView?) {
        }

        override fun onNoAD(e: AdError?) {
            // A null error falls back to code -4 and an empty message.
            listener.onError(e?.errorCode ?: -4, e?.errorMsg ?: "")
        }
    }
}
