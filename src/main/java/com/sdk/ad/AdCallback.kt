package com.sdk.ad

import com.sdk.ad.data.AdData

/**
 * What an [AdLoader] reports: the ad object created before it is ready (preload), the loaded ad or
 * the failure, then the shown, click, close and video-finished events of the ad that was loaded.
 */
interface AdCallback {
    fun onAdPreload(adData: AdData?)
    fun onAdLoadSuccess(adData: AdData?)
    fun onAdLoadFail(error: Int)
    fun onAdShowed(adData: AdData)
    fun onAdClicked(adData: AdData)
    fun onAdClosed(adData: AdData)
    fun onVideoPlayFinish(adData: AdData)
}
