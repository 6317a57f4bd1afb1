/*
 * Carries a battery status code before and after a change; obtain is the only way to create one
 * and returns a new object each time.
 */
package com.ralrobex.event.bean;

public class BatteryStatusChangedEvent {

    public final int oldStatus;
    public final int newStatus;

    private BatteryStatusChangedEvent(int oldStatus, int newStatus) {
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
    }

    public static BatteryStatusChangedEvent obtain(int oldStatus, int newStatus) {
        return new BatteryStatusChangedEvent(oldStatus, newStatus);
    }
}
