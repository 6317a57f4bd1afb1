package com.sdk.ad

/**
 * Names the network ([source]: [SOURCE_TT] or [SOURCE_GDT]) and the ad template that an option loads.
 */
class AdSpec(val source: Int, val template: Int) {
    companion object {
        const val SOURCE_GDT = 62
        const val SOURCE_TT = 64
    }
}
