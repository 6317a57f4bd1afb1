/*
 * Holds the clean and charge lock-screen switches from config and pushes each parsed value into
 * LockScreenManager, which stores it in preferences and in LockHelper. The companion reads the
 * bean currently held by ConfigManager. LockScreenManager uses those values as fallbacks when no
 * preference is stored.
 */
package com.ralrobex.config

import com.ralrobex.lockscreen.LockScreenManager
import com.ralrobex.util.IntentHelper

import org.json.JSONArray

class LockScreenConfigBean : ConfigBean() {

    /**
     * 清理完成屏幕
     */
    var cleanLockscreen: Boolean = IntentHelper.getDefaultSwitch()

    /**
     * 充电完成屏幕
     */
    var chargeLockscreen: Boolean = IntentHelper.getDefaultSwitch()

    companion object {

        /**
         * 清理完成屏幕
         */
        fun isCleanLockscreenOn(): Boolean {
            val lockScreenConfig = ConfigManager.getInstance().getConfig(ConfigManager.LOCK_SCREEN) as LockScreenConfigBean
            return lockScreenConfig.cleanLockscreen
        }

        /**
         * 充电完成屏幕
         */
        fun isChargeLockscreenOn(): Boolean {
            val lockScreenConfig = ConfigManager.getInstance().getConfig(ConfigManager.LOCK_SCREEN) as LockScreenConfigBean
            return lockScreenConfig.chargeLockscreen
        }

    }


    override fun resetDefaults() {
        cleanLockscreen = IntentHelper.getDefaultSwitch()

        chargeLockscreen = IntentHelper.getDefaultSwitch()
    }

    override fun parseConfig(arrayValue: JSONArray?) {
        if (arrayValue == null) {
            return
        }

        val jsonObject = arrayValue.optJSONObject(0) ?: return
        // These are string compares, so a missing key turns the switch off.
        cleanLockscreen = ("1" == jsonObject.optString("clean_lockscreen"))
        chargeLockscreen = ("1" == jsonObject.optString("charge_lockscreen"))

        // Parsing overwrites any choice the user made, because these setters write the same
        // preference keys that toggleSwitch and initSwitches read.
        LockScreenManager.getInstance().setCleanSwitch(cleanLockscreen)

        LockScreenManager.getInstance().setBatterySwitch(chargeLockscreen)
    }

    override fun getCacheKey(): String {
        return "key_lock_screen_config_cache"
    }

}
