/*
 * Sends battery broadcasts to the app context and checks which change events BatteryMonitor posts
 * on the app event bus, and what level and charging state it keeps. The test object registers
 * itself on the bus and collects the events in order.
 */
package com.ralrobex.function.battery;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garvira.application.SecureApplication;
import com.ralrobex.event.bean.BatteryLevelChangedEvent;
import com.ralrobex.event.bean.BatteryStatusChangedEvent;
import com.ralrobex.event.bean.ChargingStateChangedEvent;
import com.ralrobex.event.bean.PluggedChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {
    private final List<Object> events = new ArrayList<>();

    /**
     * Called by the bus for every posted event; only classes from the event bean package are kept,
     * so unrelated events don't disturb the counts.
     */
    public void onEvent(Object e) {
        if (e.getClass().getName().startsWith("com.ralrobex.event.bean.")) events.add(e);
    }

    private void battery(int level, int status, int plugged) {
        // Cleared first, so each broadcast's events are counted alone.
        events.clear();
        // Scale 50 doubles the raw level: 45 reads as 90 percent and 20 as 40.
        SecureApplication.getAppContext().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level)
                .putExtra(EXTRA_SCALE, 50).putExtra(EXTRA_STATUS, status).putExtra(EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryBroadcastsPostChangeEventsOnTheAppBus() {
        SecureApplication.getEventBus().register(this);
        try {
            battery(45, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
            // The first broadcast yields only a charging change and a plug change, with no status
            // or level event.
            assertEquals(2, events.size());
            assertTrue(((ChargingStateChangedEvent) events.get(0)).charging);
            assertTrue(events.get(1) instanceof PluggedChangedEvent);
            assertEquals(90, BatteryMonitor.getInstance().getLevel());
            assertTrue(BatteryMonitor.getInstance().isCharging());

            battery(20, BATTERY_STATUS_DISCHARGING, 0);
            // Unplugged and discharging, every field changes: charging, status from CHARGING to
            // DISCHARGING, level from 90 to 40, and plug.
            assertEquals(4, events.size());
            assertFalse(((ChargingStateChangedEvent) events.get(0)).charging);
            BatteryStatusChangedEvent s = (BatteryStatusChangedEvent) events.get(1);
            assertEquals(BATTERY_STATUS_CHARGING, s.oldStatus);
            assertEquals(BATTERY_STATUS_DISCHARGING, s.newStatus);
            BatteryLevelChangedEvent l = (BatteryLevelChangedEvent) events.get(2);
            assertEquals(90f, l.oldLevel, 0f);
            assertEquals(40f, l.newLevel, 0f);
            assertTrue(events.get(3) instanceof PluggedChangedEvent);

            battery(20, BATTERY_STATUS_FULL, 0);
            // FULL while unplugged posts a charging event that says true, while isCharging reads
            // false. Only that event and a status event follow, since level and plug are
            // unchanged.
            assertEquals(2, events.size());
            assertTrue(((ChargingStateChangedEvent) events.get(0)).charging);
            assertEquals(BATTERY_STATUS_FULL, ((BatteryStatusChangedEvent) events.get(1)).newStatus);
            assertFalse(BatteryMonitor.getInstance().isCharging());
        } finally {
            // Unregistered in finally, so a failing assertion doesn't leave this test on the app
            // bus.
            SecureApplication.getEventBus().unregister(this);
        }
    }
}
