/*
 * Base for the com.bytedance ad adapters. It starts the SDK once and gives each instance its own
 * TTAdNative.
 */
package com.sdk.ad.toutiao

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.sdk.ad.AppContextHolder
import com.sdk.ad.option.TtOption
import com.sdk.ad.loader.AdLoader

abstract class TtBaseAdapter(context: Context, adConfig: TTAdConfig, private val option: TtOption) : AdLoader {
    companion object {
        /**
         * This flag is shared by every subclass, so only the first adapter's adConfig starts the
         * SDK, and later configs are not used.
         */
        private var initialized = false
    }

    protected val adNative: TTAdNative

    init {
        if (!initialized) {
            TTAdSdk.init(AppContextHolder.appContext, adConfig)
            initialized = true
        }

        adNative = TTAdSdk.getAdManager().createAdNative(context)
    }

    fun getOption(): TtOption {
        return option
    }
}
