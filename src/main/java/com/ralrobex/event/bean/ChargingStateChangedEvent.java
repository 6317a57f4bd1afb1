/*
 * Carries the new charging state as a single flag.
 */
package com.ralrobex.event.bean;

public class ChargingStateChangedEvent {

    public final boolean charging;

    public ChargingStateChangedEvent(boolean charging) {
        this.charging = charging;
    }
}
