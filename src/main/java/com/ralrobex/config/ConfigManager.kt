package com.ralrobex.config

import android.util.SparseArray
import com.garvira.application.SecureApplication
import com.ralrobex.util.prefs.SharedPrefs
import org.json.JSONArray

/**
 * The AB configs by id: 853 lock screen, 854 external ads, 855 inner ads. Each bean is made on
 * first use from the array cached under its cache key, or with its defaults while none is cached.
 */
class ConfigManager private constructor() {
    private val beans = SparseArray<ConfigBean>()

    @Synchronized
    fun getConfig(id: Int): ConfigBean? {
        beans[id]?.let { return it }
        val bean = when (id) {
            LOCK_SCREEN -> LockScreenConfigBean()
            EXTERNAL_AD -> ExternalAdConfigBean()
            INNER_AD -> InnerAdConfigBean()
            else -> return null
        }
        beans.put(id, bean)
        val cached = prefs().getString(bean.getCacheKey(), null)
        if (cached == null) {
            bean.resetDefaults()
        } else {
            bean.parseConfig(JSONArray(cached))
        }
        return bean
    }

    /**
     * Caches the array the AB server sent for [id] and parses it into the bean.
     */
    @Synchronized
    fun updateConfig(id: Int, array: JSONArray) {
        val bean = getConfig(id) ?: return
        val prefs = prefs()
        prefs.putString(bean.getCacheKey(), array.toString())
        prefs.commit()
        bean.parseConfig(array)
    }

    private fun prefs() = SharedPrefs.getInstance(SecureApplication.getAppContext())

    companion object {
        const val LOCK_SCREEN = 853
        const val EXTERNAL_AD = 854
        const val INNER_AD = 855

        private val instance = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = instance
    }
}
