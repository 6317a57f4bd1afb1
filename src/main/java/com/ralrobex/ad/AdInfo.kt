package com.ralrobex.ad

import com.sdk.ad.data.AdData

/**
 * One ad of a module, as AdController caches it: loading until the network answers, then its
 * [data], which expires [EXPIRE_MS] after it arrived; shown once.
 */
class AdInfo(moduleId: Int) {
    private var loadedAt = 0L

    var data: AdData? = null
        set(value) {
            field = value
            loadedAt = System.currentTimeMillis()
        }

    var listener: AdEventListener? = null

    var isLoading = false

    var isShown = false

    val isExpired: Boolean
        get() = data != null && System.currentTimeMillis() - loadedAt > EXPIRE_MS

    /**
     * Told when the ad is shown, clicked, closed or its video finishes.
     */
    open class AdEventListener {
        open fun onShown() {}

        open fun onClicked() {}

        open fun onClosed() {}

        open fun onVideoFinished() {}
    }

    companion object {
        const val EXPIRE_MS = 30 * 60 * 1000L
    }
}
