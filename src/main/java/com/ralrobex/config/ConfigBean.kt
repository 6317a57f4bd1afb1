package com.ralrobex.config

import org.json.JSONArray

/**
 * A config the AB server sends as a JSON array; [ConfigManager] caches the array under
 * [getCacheKey] and parses it, or resets the defaults while nothing is cached.
 */
abstract class ConfigBean {
    abstract fun resetDefaults()

    abstract fun parseConfig(arrayValue: JSONArray?)

    abstract fun getCacheKey(): String
}
