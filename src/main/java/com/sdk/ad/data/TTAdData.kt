package com.sdk.ad.data

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAd
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.sdk.ad.loader.AdListener

/**
 * What a TT adapter loaded (one ad or a list), with its show, click and close events passed to
 * [listener]. Template 6 is rendered by the app ([getAd], [bindAd]), 7 is shown full screen and
 * 8 gives a view ([createAdView]).
 */
class TTAdData(template: Int, loaded: Any, listener: AdListener) : AdData(template) {
    private val ads: List<TTAd> = ((loaded as? List<*>) ?: listOf(loaded)).filterIsInstance<TTAd>()

    init {
        val events = object : TTAd.AdInteractionListener {
            override fun onAdShow() = listener.onExposure()
            override fun onAdClicked() = listener.onClicked()
            override fun onAdClose() = listener.onClosed()
        }
        ads.forEach { it.setInteractionListener(events) }
    }

    val template: Int
        get() = type

    val adCount: Int
        get() = ads.size

    fun getAd(index: Int): TTNativeAd? = ads.getOrNull(index) as? TTNativeAd

    fun createAdView(express: Boolean, extra: Any?): View? = ads.firstOrNull()?.adView

    fun showFullScreen(activity: Activity, scene: String?) {
        ads.firstOrNull()?.showFullScreen(activity)
    }

    fun showInterstitial(activity: Activity, scene: String?) = showFullScreen(activity, scene)

    /**
     * Fills [group] with [ad]: title, description and source texts (ids 0 are skipped), the ad's
     * own view in [videoId], and the views the caller lists as clickable and creative. The icon and
     * images are handed back for the caller to load. [logoId] is left as the layout has it.
     */
    fun bindAd(
        ad: TTNativeAd, group: ViewGroup, titleId: Int, descId: Int, sourceId: Int, logoId: Int, videoId: Int,
        clickViews: (MutableList<View>) -> Unit,
        creativeViews: (MutableList<View>) -> Unit,
        icon: (TTImage) -> Unit,
        image: (Int, TTImage) -> Unit
    ) {
        setText(group, titleId, ad.title)
        setText(group, descId, ad.description)
        setText(group, sourceId, ad.source)
        val video = if (videoId != 0) group.findViewById<ViewGroup>(videoId) else null
        val adView = ad.adView
        if (video != null && adView != null) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            video.removeAllViews()
            video.addView(adView)
        }
        val clickable = ArrayList<View>()
        val creative = ArrayList<View>()
        clickViews(clickable)
        creativeViews(creative)
        ad.registerViewForInteraction(group, clickable, creative)
        ad.icon?.let(icon)
        ad.imageList?.forEachIndexed(image)
    }

    private fun setText(group: ViewGroup, id: Int, text: String?) {
        if (id != 0) group.findViewById<TextView>(id)?.text = text
    }
}
