package com.ralrobex.function.boost.accessibility.tracker;

/**
 * The page that the accessibility service reports each app's result to.
 */
public class AccessibilityPageTracker {

    private static volatile Class<?> page;

    public static void track(Class<?> pageClass) {
        page = pageClass;
    }

    public static Class<?> getPage() {
        return page;
    }
}
