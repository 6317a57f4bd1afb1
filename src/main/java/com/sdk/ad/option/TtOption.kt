package com.sdk.ad.option

import com.bytedance.sdk.openadsdk.AdSlot
import com.sdk.ad.AdOption
import com.sdk.ad.AdSpec

/**
 * [adId] is the code id, [adSlot] the slot the TT adapters load with.
 */
class TtOption(spec: AdSpec) : AdOption(spec) {
    var adId: String = ""
    lateinit var adSlot: AdSlot
    val isExpress = false
    val isInteractionExpress = false
}
