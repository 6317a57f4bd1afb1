package com.sdk.ad.option

import com.qq.e.ads.nativ.ADSize
import com.sdk.ad.AdOption
import com.sdk.ad.AdSpec

/**
 * [adId] is the GDT position id.
 */
class GdtOption(spec: AdSpec) : AdOption(spec) {
    var adId: String = ""
    var adSize: ADSize = ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT)
    val adCount = 1
}
