/*
 * Relays time-tick, battery-change, and power connect and disconnect broadcasts to a Listener.
 * Callers register it through the companion helper, which uses one filter for all four actions.
 */
package com.ralrobex.lockscreen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class TimeTickReceiver constructor(private val listener: Listener) : BroadcastReceiver() {

    companion object {

        /**
         * A null context registers nothing. Time-tick and battery-changed broadcasts reach only
         * receivers registered at runtime, which is why registration is done in code.
         */
        fun register(context: Context?, receiver: TimeTickReceiver) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_TIME_TICK)
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            context?.registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * Each action maps to one callback; connect and disconnect share onPowerChanged, passing true
     * or false.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_TIME_TICK == intent.action) {
            listener.onTimeTick()
        }

        if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
            listener.onBatteryChanged()
        }

        if (Intent.ACTION_POWER_CONNECTED == intent.action) {
            listener.onPowerChanged(true)
        }

        if (Intent.ACTION_POWER_DISCONNECTED == intent.action) {
            listener.onPowerChanged(false)
        }
    }

    interface Listener {
        fun onTimeTick()
        fun onBatteryChanged()
        fun onPowerChanged(isConn: Boolean)
    }

}
