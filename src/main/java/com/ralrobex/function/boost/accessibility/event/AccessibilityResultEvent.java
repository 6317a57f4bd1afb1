package com.ralrobex.function.boost.accessibility.event;

/**
 * How the accessibility boost page was left: 1 close button, 2 title back, 3 system back, 0 other.
 */
public class AccessibilityResultEvent {

    public final int resultType;

    public AccessibilityResultEvent(int resultType) {
        this.resultType = resultType;
    }
}
