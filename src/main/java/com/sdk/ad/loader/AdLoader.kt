package com.sdk.ad.loader

/**
 * One network adapter: loads for one option and reports through the [AdListener].
 */
interface AdLoader {
    fun loadAd(listener: AdListener)
}
