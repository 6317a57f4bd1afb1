/*
 * Fills the lock-screen layout and keeps its text current from TimeTickReceiver callbacks while
 * the fragment is started: onStart paints the current values at once, then registers the receiver,
 * and onStop unregisters it. Battery level and charging state live in fields, so a power-change
 * callback can redraw without reading the level again. Subclasses change only the battery wording
 * through batteryText. The started span is also mirrored in LockScreenManager's lockScreenShown
 * flag.
 */
package com.ralrobex.lockscreen

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cleanmaster.cleanupspeedup.R

import java.util.Date

/**
 * The clean-scene lock screen: time, date and battery, kept current through TimeTickReceiver, with
 * flash and camera buttons.
 */
open class LockScreenFragment : Fragment(), TimeTickReceiver.Listener {

    private var receiver: TimeTickReceiver? = null
    private var timeView: TextView? = null
    private var dateView: TextView? = null
    private var batteryView: TextView? = null
    /**
     * -1 means no reading is held yet; showBattery leaves the battery text untouched until a
     * non-negative level is stored.
     */
    private var level = -1
    private var charging = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_lock_screen, container, false)
        timeView = view.findViewById(R.id.lock_time)
        dateView = view.findViewById(R.id.lock_date)
        batteryView = view.findViewById(R.id.lock_battery)
        view.findViewById<View>(R.id.lock_flash).setOnClickListener { LockScreenManager.getInstance().toggleFlash() }
        view.findViewById<View>(R.id.lock_camera).setOnClickListener { LockScreenManager.getInstance().openCamera(activity) }
        return view
    }

    override fun onStart() {
        super.onStart()
        // The views are filled before the receiver is registered, so they hold current values
        // without waiting for a callback.
        onTimeTick()
        onBatteryChanged()
        val tickReceiver = TimeTickReceiver(this)
        receiver = tickReceiver
        TimeTickReceiver.register(context, tickReceiver)
        LockScreenManager.getInstance().lockScreenShown = true
    }

    override fun onStop() {
        // Only the receiver this fragment registered is unregistered, and the field is then
        // cleared, so a second onStop does not unregister it twice, which would throw
        // IllegalArgumentException.
        receiver?.let { context?.unregisterReceiver(it) }
        receiver = null
        LockScreenManager.getInstance().lockScreenShown = false
        super.onStop()
    }

    override fun onTimeTick() {
        val now = Date()
        timeView?.text = DateFormat.getTimeFormat(context).format(now)
        dateView?.text = DateFormat.getLongDateFormat(context).format(now)
    }

    override fun onBatteryChanged() {
        // A null receiver makes registerReceiver return the sticky ACTION_BATTERY_CHANGED intent
        // without registering anything. A detached fragment (null context) or a missing intent
        // returns early and keeps the old values.
        val status = context?.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // This converts the level to a percentage: level 45 at scale 50 gives 90. A missing level
        // stays negative (-1 * 100 / 100 = -1), so showBattery hides it.
        level = if (scale > 0) status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / scale else -1
        // Any non-zero plug type (AC, USB or wireless) counts as charging.
        charging = status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
        showBattery()
    }

    /**
     * Only the charging flag changes here; the last stored level is reused.
     */
    override fun onPowerChanged(isConn: Boolean) {
        charging = isConn
        showBattery()
    }

    private fun showBattery() {
        if (level >= 0) {
            batteryView?.text = batteryText(level, charging)
        }
    }

    /**
     * The default wording is just the percentage, for example "90%".
     */
    protected open fun batteryText(level: Int, charging: Boolean): String = "$level%"
}
