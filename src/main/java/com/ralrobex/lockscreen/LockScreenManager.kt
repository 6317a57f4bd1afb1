/*
 * A singleton that ties the lock-screen switches to LockHelper. It registers a fragment provider
 * once, keeps the clean and charge switches in preferences, and mirrors them into LockHelper.
 * Switch reads fall back to LockScreenConfigBean when no preference exists. Each setter calls
 * initLocker first, so LockHelper.init has run before any switch changes. It also offers camera,
 * torch and finish helpers, and it broadcasts a finish action whenever lockScreenShown is set to
 * false.
 */
package com.ralrobex.lockscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.provider.MediaStore
import android.support.v4.app.Fragment

import com.cb.locker.LockHelper
import com.cb.locker.LockerFragmentProvider
import com.ralrobex.config.LockScreenConfigBean
import com.ralrobex.model.LauncherModel
import com.ralrobex.util.Logger
import com.garvira.application.SecureApplication

class LockScreenManager private constructor() {

    /**
     * Created on the provider's first request and reused after that.
     */
    private var lockScreenFragment: LockScreenFragment? = null

    private var batteryLockScreenFragment: BatteryLockScreenFragment? = null

    private var locker: LockerFragmentProvider? = null

    private var initialized = false

    private var torchCamera: Camera? = null

    /**
     * Setting it to false, even when it is already false, sends "ACTION_LOCK_SCREEN_FINISH"
     * through the application context; setting it to true sends nothing.
     */
    var lockScreenShown = false
        set(value) {
            field = value

            if (!field) {
                val intent = Intent("ACTION_LOCK_SCREEN_FINISH")
                SecureApplication.getAppContext().sendBroadcast(intent)
            }
        }

    companion object {
        @JvmStatic
        fun getInstance(): LockScreenManager {
            return SingletonHolder.manager
        }
    }

    /**
     * Kotlin creates this object's instance on first access, so getInstance always returns the
     * same manager.
     */
    object SingletonHolder {
        val manager: LockScreenManager = LockScreenManager()
    }

    /**
     * A stored preference wins over config; the config bean values are used only while the
     * preference keys are unset.
     */
    fun initSwitches(context: Context) {
        initLocker(context)
        LockHelper.isLockEnabled = LauncherModel.getInstance().preferences.getBoolean(
                "key_lock_screen_clean_switch", LockScreenConfigBean.isCleanLockscreenOn())
        LockHelper.isChargingEnabled = LauncherModel.getInstance().preferences.getBoolean(
                "key_lock_screen_battery_switch", LockScreenConfigBean.isChargeLockscreenOn())
    }

    /**
     * The initialized flag makes LockHelper.init run at most once, however many setters call this
     * method.
     */
    private fun initLocker(context: Context) {
        if (initialized) {
            return
        }

        if (locker == null) {
            // Each fragment is created on first request and then reused, so every lock or charging
            // display gets the same instance.
            locker = object : LockerFragmentProvider {
                override fun getChargingFragment(): Fragment? {
                    if (null == batteryLockScreenFragment) {
                        batteryLockScreenFragment = BatteryLockScreenFragment()
                    }
                    return batteryLockScreenFragment
                }
                override fun getLockFragment(): Fragment? {
                    if (null == lockScreenFragment) {
                        lockScreenFragment = LockScreenFragment()
                    }
                    return lockScreenFragment
                }
            }
        }
        LockHelper.init(context, locker!!)
        initialized = true
    }

    /**
     * tag 1 is the clean scene, 2 the charge scene
     */
    fun isLockerEnabled(tag: Int) = when (tag) {
        1 -> {
            LockHelper.isLockEnabled
        }
        2 -> {
            LockHelper.isChargingEnabled
        }
        else -> {
            // Any tag other than 1 or 2 reports the scene as disabled.
            false
        }
    }

    /**
     * switch on/off clean and charge scene
     */
    fun toggleSwitch(tag: Int) = when (tag) {
        // Returns the state from before the toggle: a stored true is switched to false, and the
        // call returns true.
        1 -> {
            val isOn = LauncherModel.getInstance().preferences
                    .getBoolean("key_lock_screen_clean_switch", LockScreenConfigBean.isCleanLockscreenOn())
            setCleanSwitch(!isOn)
            isOn
        }
        2 -> {
            val isOn = LauncherModel.getInstance().preferences
                    .getBoolean("key_lock_screen_battery_switch", LockScreenConfigBean.isChargeLockscreenOn())
            setBatterySwitch(!isOn)
            isOn
        }
        else -> {
            // An unknown tag changes nothing and returns false.
            false
        }
    }

    /**
     * set charge scene on/off
     */
    fun setBatterySwitch(isOn: Boolean) {
        val context = SecureApplication.getAppContext()
        initLocker(context)
        // The value is stored first and then mirrored into LockHelper, so the locker sees the
        // change without rereading preferences.
        LauncherModel.getInstance().preferences.putBoolean("key_lock_screen_battery_switch", isOn)
        LockHelper.isChargingEnabled = isOn
    }

    /**
     * set clean scene on/off
     */
    fun setCleanSwitch(isOn: Boolean) {
        val context = SecureApplication.getAppContext()
        initLocker(context)
        LauncherModel.getInstance().preferences.putBoolean("key_lock_screen_clean_switch", isOn)
        LockHelper.isLockEnabled = isOn
    }

    fun openCamera(activity: Activity?) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Uses request code 7, so the result arrives in that activity's onActivityResult; a null
        // activity does nothing.
        activity?.startActivityForResult(intent, 7)
    }

    fun toggleFlash() {
        // Applies the stored value, then stores its opposite, so the flag holds the state the next
        // call will apply. With no stored key, the first call turns the torch off and saves true;
        // the next call turns it on.
        val isOn = LauncherModel.getInstance().preferences.getBoolean("key_lock_screen_flash_switch", false)
        setFlashMode(isOn)
        LauncherModel.getInstance().preferences.putBoolean("key_lock_screen_flash_switch", !isOn)
    }

    @SuppressWarnings("deprecation")
    private fun setFlashMode(isOn: Boolean) {
        // From API 23, CameraManager.setTorchMode works without opening the camera, and it is
        // applied to every back-facing camera that has a flash.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                val cameraManager = SecureApplication.getAppContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
                val cameraIds = cameraManager.cameraIdList
                for (id in cameraIds) {
                    val characteristics = cameraManager.getCameraCharacteristics(id)
                    val flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)     // 查看该摄像头是否有闪光灯
                    val lensDirection = characteristics.get(CameraCharacteristics.LENS_FACING)
                    if (flashAvailable != null && flashAvailable && lensDirection != null) {
                        if (lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                            cameraManager.setTorchMode(id, isOn)
                        }
                    }
                }
            } catch (e: Exception) {
                // Camera errors are logged and not rethrown, so the flag in toggleFlash still
                // flips.
                Logger.error("Exception", e.message)
            }

        } else {
            // Before M, the torch stays on only while the default camera is held, so it is kept
            // in torchCamera until the torch is turned off or setting it fails.
            val camera = torchCamera ?: Camera.open()
            // Cleared so the finally block releases the camera unless the torch-on branch stores
            // it again; turning the torch off sets FLASH_MODE_OFF and then releases the held
            // camera.
            torchCamera = null
            try {
                if (isOn) {
                    val parameters = camera.parameters
                    parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    camera.parameters = parameters
                    torchCamera = camera
                } else {
                    val parameters = camera.parameters
                    parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
                    camera.parameters = parameters
                }
            } finally {
                if (torchCamera == null) {
                    camera.release()
                }
            }
        }
    }

    fun finishActivity(activity: Activity?) {
        // Skips activities that are already finishing, so finish is not requested twice.
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }

    fun isLockerReady(): Boolean {
        // True only when both scene switches are on and a lock screen is currently marked as
        // shown.
        return (LockHelper.isLockEnabled && LockHelper.isChargingEnabled && lockScreenShown)
    }

}
