/*
 * Keeps the last battery reading taken from the system's battery-changed broadcast and posts an
 * event for each change of charging state, status, level or plug source. init creates the single
 * instance, which registers the receiver on the application context; getInstance returns null
 * until init has run. The receiver compares each broadcast with the fields stored from the
 * previous one, so getLevel and isCharging report the latest broadcast.
 */
package com.ralrobex.function.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ralrobex.event.bean.BatteryLevelChangedEvent;
import com.ralrobex.event.bean.BatteryStatusChangedEvent;
import com.ralrobex.event.bean.ChargingStateChangedEvent;
import com.ralrobex.event.bean.PluggedChangedEvent;
import com.ralrobex.util.file.FileUtils;
import com.ralrobex.util.Logger;
import com.garvira.application.SecureApplication;
import com.garvira.application.StoragePaths;

import java.io.File;

/**
 * 电池监控管理器
 *
 */
public class BatteryMonitor {


    /**
     * Set only by init; each call to init creates and stores a new instance.
     */
    private static BatteryMonitor sInstance;
    /**
     * Set by requestRefresh and cleared by the receiver on the next battery broadcast.
     */
    private static boolean sNeedRefresh = false;

    private Context appContext;
    private boolean charging = false;
    private int status = 0;
    /**
     * The charge as a float percentage, from 0 to 100 when the scale is positive.
     */
    private float level;
    private int plugged = 0;
    /**
     * True while the status is charging or full, unlike charging, which is true only while
     * charging.
     */
    private boolean chargingState = false;

    /**
     * 电池状态广播监听器
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                // When the plugged extra is missing, the source counts as AC.
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);

                charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                boolean curChargingState = false;
                if (BatteryManager.BATTERY_STATUS_CHARGING == status || BatteryManager.BATTERY_STATUS_FULL == status) {
                    curChargingState = true;
                }
                // The event is posted only on a change, so repeated broadcasts with the same state
                // post nothing.
                if (chargingState != curChargingState) {
                    chargingState = curChargingState;
                    //充电状态广播
                    SecureApplication.postEvent(new ChargingStateChangedEvent(chargingState));

                }

                // Example: level 45 on scale 50 gives 90.0.
                float fLevel = level * 100.0f / scale;
                // A stored status of 0 counts as no reading yet, so the first broadcast only
                // records the status and posts no event.
                if (BatteryMonitor.this.status == 0) {
                    BatteryMonitor.this.status = status;
                }
                if (status != BatteryMonitor.this.status) {
                    int oldStatus = BatteryMonitor.this.status;
                    BatteryMonitor.this.status = status;
                    //充电状态转变广播
                    SecureApplication.postEvent(BatteryStatusChangedEvent.obtain(oldStatus, BatteryMonitor.this.status));
                }
                // The same rule applies to level: while the stored level is 0, the new reading is
                // stored without an event, and a real reading of 0% is treated the same way.
                if (BatteryMonitor.this.level == 0) {
                	BatteryMonitor.this.level = fLevel;
				}
                if (fLevel != BatteryMonitor.this.level) {
                    float oldLevel = BatteryMonitor.this.level;
                    BatteryMonitor.this.level = fLevel;
                    //电池电量级变广播
                    SecureApplication.postEvent(BatteryLevelChangedEvent.obtain(oldLevel, fLevel));
                }

                if (BatteryMonitor.this.plugged != plugged) {
                    BatteryMonitor.this.plugged = plugged;
                    //插拔转变广播
                    SecureApplication.postEvent(new PluggedChangedEvent());

                }

                Logger.log(TAG, "Battery: " + BatteryMonitor.this.level + "%, charging: " + charging);

                clearRefreshFlag();

            }
        }
    };

    private static final String TAG = BatteryMonitor.class.getSimpleName();

    private BatteryMonitor(Context context) {
        appContext = context.getApplicationContext();
        // Battery-changed is a sticky broadcast, so the receiver gets the current state soon after
        // it is registered.
        appContext.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Get battery level modified to integer.
     *
     * @return 0~100
     */
    public int getLevel() {

        //调试模式下从文件中读取电量值
        if (Logger.enabled) {
            // When logging is on, a power.txt file under the storage root overrides the level, and
            // its content must parse as an integer.
            File file = new File(StoragePaths.rootDir, "power.txt");
            if (file.exists()) {
                return Integer.valueOf(FileUtils.readFile(file.getPath()));
            }
        }
        // The cast truncates, so 89.9 gives 89.
        return (int) level;
    }

    /**
     * Check if charging battery or not.
     */
    public boolean isCharging() {
        return charging;
    }

    private void clearRefreshFlag() {
        if (sNeedRefresh) {
            sNeedRefresh = false;
        }
    }

    public static void requestRefresh() {
        sNeedRefresh = true;
    }

    public static void init(Context context) {
        sInstance = new BatteryMonitor(context);
    }

    public static BatteryMonitor getInstance() {
        return sInstance;
    }
}
