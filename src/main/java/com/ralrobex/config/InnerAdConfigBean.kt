/*
 * Holds the in-app ad switches and two dilution values, parsed from the first object of a JSON
 * array, with defaults and a cache key. The parsing follows the same rules as
 * ExternalAdConfigBean, including random rounding of dilutions.
 */
package com.ralrobex.config

import java.util.Random

import org.json.JSONArray

/**
 * 内部广告配置
 */
class InnerAdConfigBean : ConfigBean() {
    companion object

    /**
     * APP启动开屏是否展示（0/1）
     */
    var openingAd = true
    /**
     * 启动全屏广告（0关闭 1打开）
     */
    var launchingFullscreen = false
    /**
     * 启动弹窗广告（0关闭 1打开)
     */
    var launchingPopup = false
    /**
     * Banner广告（0关闭 1打开)
     */
    var doneBanner = true
    /**
     * 完成全屏广告（0关闭 1打开）
     */
    var doneFullscreen = true

    /**
     * 启动稀释值
     */
    var launchingPopupDilution = 1
    /**
     * 完成稀释值
     */
    var doneBannerDilution = 1

    /**
     * openingAd, doneBanner and doneFullscreen default to on, yet a parsed object missing those
     * keys turns them off, because optInt returns 0.
     */
    override fun resetDefaults() {
        openingAd = true
        launchingFullscreen = false
        launchingPopup = false
        doneBanner = true
        doneFullscreen = true

        launchingPopupDilution = 1
        doneBannerDilution = 1
    }

    override fun parseConfig(arrayValue: JSONArray?) {
        if (arrayValue == null) {
            return
        }

        val jsonObject = arrayValue.optJSONObject(0) ?: return
        openingAd = (jsonObject.optInt("opening_ad") == 1)
        launchingFullscreen = (jsonObject.optInt("launching_fullscreen") == 1)
        launchingPopup = (jsonObject.optInt("launching_popup") == 1)
        doneBanner = (jsonObject.optInt("done_banner") == 1)
        doneFullscreen = (jsonObject.optInt("done_fullscreen") == 1)

        // A missing key makes optDouble return NaN, which randomRound turns into 0, so the
        // dilution becomes 1; a value of 1.5 gives 2 or 3.
        launchingPopupDilution = randomRound(jsonObject.optDouble("launching_popup_dilution")) + 1
        doneBannerDilution = randomRound(jsonObject.optDouble("done_banner_dilution")) + 1
    }

    /**
     * Adds 1 to the integer part when nextInt(100) is at most fraction times 100, so 0.5 rounds up
     * in 51 of 100 draws; a negative or NaN value is never rounded up.
     */
    fun randomRound(value: Double): Int {
        // 小数位
        val decimal = value % 1
        val roundValue = value.toInt()

        return if (decimal > 0 && Random().nextInt(100) <= decimal * 100) {
            roundValue + 1
        } else {
            roundValue
        }
    }

    override fun getCacheKey(): String {
        return "key_inner_ad_config_cache"
    }

}
