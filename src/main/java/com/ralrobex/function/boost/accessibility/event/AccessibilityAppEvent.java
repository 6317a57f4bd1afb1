package com.ralrobex.function.boost.accessibility.event;

/**
 * The accessibility service's result for one app: stopped or not.
 */
public class AccessibilityAppEvent {

    public final String packageName;
    public final boolean success;

    public AccessibilityAppEvent(String packageName, boolean success) {
        this.packageName = packageName;
        this.success = success;
    }
}
