package com.sdk.ad.data

import android.app.Activity
import android.view.ViewGroup
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.splash.SplashAD

/**
 * What a GDT adapter loaded: an interstitial (template 2, shown full screen), express views
 * (template 3) or a splash ad (template 8, shown in a container). Its events reach the loader
 * through the adapter's own listener.
 */
class GDTAdData(template: Int, private val loaded: Any) : AdData(template) {

    val renderMode: Int
        get() = type

    val expressViews: List<NativeExpressADView>
        get() = (loaded as? List<*>)?.filterIsInstance<NativeExpressADView>() ?: emptyList()

    fun showFullScreen(activity: Activity) {
        (loaded as? UnifiedInterstitialAD)?.show(activity)
    }

    fun showAd(activity: Activity) = showFullScreen(activity)

    fun showInterstitial(activity: Activity) = showFullScreen(activity)

    fun showInContainer(container: ViewGroup) {
        (loaded as? SplashAD)?.showAd(container)
    }
}
