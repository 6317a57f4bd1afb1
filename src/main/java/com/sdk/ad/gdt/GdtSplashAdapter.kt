/*
 * Preloads a splash ad from the com.qq.e SDK and reports its lifecycle to an AdListener. loadAd
 * builds a SplashAD, stores it in splashAd, calls preLoad, and then passes the object to
 * onAdCreated at once, before any load result arrives.
 */
package com.sdk.ad.gdt

import android.app.Activity
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.sdk.ad.config.GdtAdConfig
import com.sdk.ad.option.GdtOption
import com.sdk.ad.loader.AdListener

class GdtSplashAdapter(private val activity: Activity, gdtAdConfig: GdtAdConfig, option: GdtOption) :
    GdtBaseAdapter(activity, gdtAdConfig, option) {

    private var splashAd: SplashAD? = null

    override fun loadAd(listener: AdListener) {
        splashAd = SplashAD(activity, gdtAdConfig.appId, option.adId, object : SplashADListener {
            override fun onADExposure() {
                listener.onExposure()
            }

            override fun onADDismissed() {
                listener.onClosed()
            }

            override fun onNoAD(e: AdError?) {
                listener.onError(e?.errorCode ?: -4, e?.errorMsg ?: "")
            }

            override fun onADPresent() {
                // Loaded is reported when the ad is presented. It passes whatever splashAd holds
                // at that moment, not a local copy.
                listener.onLoaded(splashAd)
            }

            override fun onADClicked() {
                listener.onClicked()
            }

            override fun onADTick(millisLeft: Long) {
            }
        })
        splashAd?.preLoad()
        listener.onAdCreated(splashAd)
    }
}
