/*
 * Sends one ad request to several network adapters and picks one winner. start gives each option
 * its own OptionListener. The listeners share owner and failures, so the first option to create or
 * load an ad claims the request, and later reports from other options are dropped. After a failure
 * is reported, owner becomes DONE and nothing more is forwarded.
 */
package com.sdk.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.sdk.ad.config.GdtAdConfig
import com.sdk.ad.data.AdData
import com.sdk.ad.data.GDTAdData
import com.sdk.ad.data.TTAdData
import com.sdk.ad.gdt.GdtInterstitialAdapter
import com.sdk.ad.gdt.GdtNativeExpressAdapter
import com.sdk.ad.gdt.GdtSplashAdapter
import com.sdk.ad.loader.AdListener
import com.sdk.ad.option.GdtOption
import com.sdk.ad.option.TtOption
import com.sdk.ad.toutiao.TtBannerAdapter
import com.sdk.ad.toutiao.TtFeedAdapter
import com.sdk.ad.toutiao.TtFullScreenVideoAdapter
import com.sdk.ad.toutiao.TtInteractionAdapter
import com.sdk.ad.toutiao.TtNativeAdapter
import com.sdk.ad.toutiao.TtRewardVideoAdapter
import com.sdk.ad.toutiao.TtSplashAdapter

/**
 * One ad request of a module: every option is loaded by the adapter its [AdSpec] names, and the
 * first option that answers (an ad object or a loaded ad) owns the request. Only the owner's ad
 * and events reach the [AdCallback]; the request fails when the owner fails, or when every
 * option failed before any answered.
 */
class AdLoader private constructor(builder: Builder) {
    val activity: Activity = builder.activity
    val moduleId: Int = builder.moduleId
    private val timeoutMs = builder.timeoutMs
    private val callback = builder.callback
    private val ttConfig = builder.ttConfig
    private val gdtConfig = builder.gdtConfig
    /**
     * Copied, so options added to the builder after build do not change this request. Its size is
     * the failure count at which an unowned request fails.
     */
    private val options = builder.options.toList()
    /**
     * -1 while unowned, an option index once claimed, DONE after the failure has been reported.
     */
    private var owner = -1
    private var failures = 0

    internal fun start() {
        // With no options no listener could ever report, so the request fails at once.
        if (options.isEmpty()) {
            callback.onAdLoadFail(ERROR_NO_ADAPTER)
            return
        }
        options.forEachIndexed { index, option ->
            val listener = OptionListener(index, option)
            val adapter = createAdapter(option)
            if (adapter == null) {
                // Reported through the same listener, so it counts toward failures. With two
                // options where one has no adapter, the request waits for the other.
                listener.onError(ERROR_NO_ADAPTER, "no adapter for ${option.spec.source}/${option.spec.template}")
            } else {
                adapter.loadAd(listener)
            }
        }
    }

    private fun createAdapter(option: AdOption): com.sdk.ad.loader.AdLoader? {
        val template = option.spec.template
        if (option is TtOption && option.spec.source == AdSpec.SOURCE_TT) {
            // Without the network's config the option has no adapter and fails as above.
            val config = ttConfig ?: return null
            return when (template) {
                1 -> TtBannerAdapter(activity, config, option)
                2 -> TtInteractionAdapter(activity, config, option)
                3 -> TtNativeAdapter(activity, config, option)
                4 -> TtRewardVideoAdapter(activity, config, option)
                6 -> TtFeedAdapter(activity, config, option)
                7 -> TtFullScreenVideoAdapter(activity, config, option)
                // A non-positive timeout falls back to SPLASH_TIMEOUT_MS, so 0 gives 3000 ms.
                8 -> TtSplashAdapter(activity, config, option, if (timeoutMs > 0) timeoutMs else SPLASH_TIMEOUT_MS)
                else -> null
            }
        }
        if (option is GdtOption && option.spec.source == AdSpec.SOURCE_GDT) {
            val config = gdtConfig ?: return null
            return when (template) {
                2 -> GdtInterstitialAdapter(activity, config, option)
                3 -> GdtNativeExpressAdapter(activity, config, option)
                8 -> GdtSplashAdapter(activity, config, option)
                else -> null
            }
        }
        return null
    }

    private fun claim(index: Int): Boolean {
        // The first caller wins, and DONE is not -1, so no option can claim after a reported
        // failure. Example: option 1 claims, then option 0 loads; claim(0) returns false and its
        // ad is dropped.
        if (owner == -1) {
            owner = index
        }
        return owner == index
    }

    private inner class OptionListener(private val index: Int, private val option: AdOption) : AdListener {
        private var data: AdData? = null

        /**
         * One wrapper per option, so the preload and the loaded ad are the same [AdData]. Nothing
         * loaded (null or an empty list) gives null.
         */
        private fun wrap(ad: Any?): AdData? {
            if (ad == null || (ad is List<*> && ad.isEmpty())) {
                return null
            }
            // Created once, so the preload and the loaded callback hand out the same object. TT
            // data also gets this listener to forward show, click and close events.
            if (data == null) {
                val template = option.spec.template
                data = if (option is TtOption) TTAdData(template, ad, this) else GDTAdData(template, ad)
            }
            return data
        }

        override fun onAdCreated(ad: Any?) {
            if (claim(index)) {
                // An empty preload still claims the request but sends no callback.
                wrap(ad)?.let { callback.onAdPreload(it) }
            }
        }

        override fun onLoaded(ad: Any?) {
            if (claim(index)) {
                // A null wrap result is still passed on here, so a success may carry null.
                callback.onAdLoadSuccess(wrap(ad))
            }
        }

        override fun onError(code: Int, message: String) {
            failures++
            if (owner == index || (owner == -1 && failures == options.size)) {
                owner = DONE
                callback.onAdLoadFail(code)
            }
        }

        override fun onExposure() {
            owned()?.let { callback.onAdShowed(it) }
        }

        override fun onClicked() {
            owned()?.let { callback.onAdClicked(it) }
        }

        override fun onClosed() {
            owned()?.let { callback.onAdClosed(it) }
        }

        /**
         * Events from options that lost the claim, or that arrive after DONE, are dropped.
         */
        private fun owned(): AdData? = if (owner == index) data else null
    }

    class Builder(val activity: Activity, tag: String, val timeoutMs: Int, val callback: AdCallback) {
        var moduleId = 0
            private set
        var ttConfig: TTAdConfig? = null
            private set
        var gdtConfig: GdtAdConfig? = null
            private set
        val options = ArrayList<AdOption>()

        fun moduleId(moduleId: Int) = apply { this.moduleId = moduleId }

        fun ttConfig(config: TTAdConfig) = apply { ttConfig = config }

        fun gdtConfig(config: GdtAdConfig) = apply { gdtConfig = config }

        fun addOption(option: AdOption) = apply { options.add(option) }

        fun build() = AdLoader(this)
    }

    companion object {
        /**
         * Reported when there are no options or when an option has no adapter.
         */
        const val ERROR_NO_ADAPTER = -3
        private const val DONE = -2
        private const val SPLASH_TIMEOUT_MS = 3000
    }
}
