/*
 * Immutable event holding one flag, backPressed, set in the constructor.
 */
package com.ralrobex.function.boost.event;

public class BoostCompleteEvent {

    public final boolean backPressed;

    public BoostCompleteEvent(boolean backPressed) {
        this.backPressed = backPressed;
    }
}
