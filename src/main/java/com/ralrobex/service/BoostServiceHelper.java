package com.ralrobex.service;

import android.content.Context;

import com.garvira.application.SecureApplication;
import com.ralrobex.event.EventBus;
import com.ralrobex.event.EventSubscriber;
import com.ralrobex.event.events.AccessibilityConnectedEvent;
import com.ralrobex.event.events.AccessibilityDisconnectedEvent;
import com.ralrobex.function.boost.accessibility.BoostAccessibilityService;

/**
 * Connects a screen to the boost accessibility service: tells its callback when the service
 * connects or disconnects, and announces on the app bus that it is connected when it already is.
 */
public class BoostServiceHelper {

    private final EventBus eventBus = EventBus.newInstance();

    public BoostServiceHelper(Context context, final ServiceCallback callback) {
        eventBus.register(
                new EventSubscriber<AccessibilityConnectedEvent>() {
                    @Override
                    public void onEventMainThread(AccessibilityConnectedEvent event) {
                        callback.onAccessibilityConnected();
                    }
                },
                new EventSubscriber<AccessibilityDisconnectedEvent>() {
                    @Override
                    public void onEventMainThread(AccessibilityDisconnectedEvent event) {
                        callback.onAccessibilityDisconnected();
                    }
                });
        if (BoostAccessibilityService.isEnabled(context)) {
            SecureApplication.postEvent(new AccessibilityConnectedEvent());
        }
    }

    public void release() {
        eventBus.unregisterAll();
    }
}
