package com.sdk.ad.data

/**
 * A loaded ad; [type] is the template of the option that loaded it.
 */
open class AdData(val type: Int)
