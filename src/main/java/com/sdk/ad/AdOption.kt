package com.sdk.ad

/**
 * One network request of an [AdLoader]; [spec] names the network and the template.
 */
open class AdOption(val spec: AdSpec)
