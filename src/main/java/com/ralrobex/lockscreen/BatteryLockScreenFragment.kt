package com.ralrobex.lockscreen

import cleanmaster.cleanupspeedup.R

/**
 * The charge-scene lock screen: the clean-scene screen with the charging state beside the level.
 */
class BatteryLockScreenFragment : LockScreenFragment() {

    override fun batteryText(level: Int, charging: Boolean): String =
            getString(if (charging) R.string.lock_charging else R.string.lock_not_charging, level)
}
