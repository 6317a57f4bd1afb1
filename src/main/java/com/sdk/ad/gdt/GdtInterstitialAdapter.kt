/*
 * Loads one interstitial ad from the com.qq.e SDK and turns its callbacks into AdListener calls.
 * loadAd builds a UnifiedInterstitialAD from the app id in gdtAdConfig and the slot id in option,
 * stores it in interstitialAd, and then starts the request. Results arrive later, only through the
 * anonymous listener, which forwards exposure, close, receive, error and click events.
 */
package com.sdk.ad.gdt

import android.app.Activity
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.sdk.ad.config.GdtAdConfig
import com.sdk.ad.option.GdtOption
import com.sdk.ad.loader.AdListener

class GdtInterstitialAdapter(private val activity: Activity, gdtAdConfig: GdtAdConfig, option: GdtOption) :
    GdtBaseAdapter(activity, gdtAdConfig, option) {

    private var interstitialAd: UnifiedInterstitialAD? = null

    override fun loadAd(listener: AdListener) {
        // Each call builds a new ad object into the field. onLoaded gets the instance that this
        // call built, even when a later call has replaced the field.
        var ad: UnifiedInterstitialAD? = null
        ad = UnifiedInterstitialAD(activity, gdtAdConfig.appId, option.adId, object : UnifiedInterstitialADListener {
            override fun onADOpened() {
            }

            override fun onADExposure() {
                listener.onExposure()
            }

            override fun onADClosed() {
                listener.onClosed()
            }

            override fun onADReceive() {
                listener.onLoaded(ad)
            }

            override fun onNoAD(e: AdError?) {
                // A null error falls back to code -4 and an empty message, so onError always gets
                // non-null values.
                listener.onError(e?.errorCode ?: -4, e?.errorMsg ?: "")
            }

            override fun onADLeftApplication() {
            }

            override fun onADClicked() {
                listener.onClicked()
            }
        })
        // The field is set before loadAD is called, so it already holds the ad when loading
        // starts.
        interstitialAd = ad
        interstitialAd?.loadAD()
    }

}
