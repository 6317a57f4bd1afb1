package com.sdk.ad

import android.app.Application
import android.content.Context
import android.util.Log

/**
 * Holds the application context the ad networks are set up with, and runs ad requests.
 */
object AppContextHolder {
    private var context: Context? = null
    private var debug = false

    val appContext: Context
        get() = context ?: throw IllegalStateException("AppContextHolder.init was not called")

    @JvmStatic
    fun init(app: Application, debug: Boolean) {
        context = app.applicationContext
        this.debug = debug
    }

    /**
     * Starts every option of [loader] (see [AdLoader]); results arrive on its callback.
     */
    @JvmStatic
    fun submit(loader: AdLoader) {
        if (context == null) {
            context = loader.activity.applicationContext
        }
        if (debug) {
            Log.d("AppContextHolder", "submit moduleId = ${loader.moduleId}")
        }
        loader.start()
    }
}
