/*
 * Carries a battery level before and after a change; instances come only from obtain, which makes
 * a new one on each call.
 */
package com.ralrobex.event.bean;

public class BatteryLevelChangedEvent {

    public final float oldLevel;
    public final float newLevel;

    private BatteryLevelChangedEvent(float oldLevel, float newLevel) {
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
    }

    public static BatteryLevelChangedEvent obtain(float oldLevel, float newLevel) {
        return new BatteryLevelChangedEvent(oldLevel, newLevel);
    }
}
