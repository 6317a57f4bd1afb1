package com.sdk.ad.loader

/**
 * What an adapter reports: [onAdCreated] when the network's ad object exists before it is ready,
 * [onLoaded] with what the network loaded, or [onError]; then the ad's exposure, click and close.
 */
interface AdListener {
    fun onAdCreated(ad: Any?)
    fun onLoaded(ad: Any?)
    fun onError(code: Int, message: String)
    fun onExposure()
    fun onClicked()
    fun onClosed()
}
