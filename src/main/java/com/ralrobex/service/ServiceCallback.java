package com.ralrobex.service;

/**
 * Told of the accessibility service's state by {@link BoostServiceHelper}.
 */
public interface ServiceCallback {

    void onAccessibilityConnected();

    void onAccessibilityDisconnected();

    void onCloseClick();
}
