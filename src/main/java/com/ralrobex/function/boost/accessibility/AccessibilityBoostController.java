/*
 * Runs an accessibility boost one app at a time: apps wait in a queue, and for the current one the
 * app's system details page is opened and its package is made BoostAccessibilityService's target.
 * attach subscribes to AccessibilityAppEvent; an event for the current package records any success
 * and moves on. So attach must run before the queue can advance past the first app. release drops
 * the subscription, queue, current app and target.
 */
package com.ralrobex.function.boost.accessibility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garvira.application.SecureApplication;
import com.ralrobex.event.EventBus;
import com.ralrobex.event.EventSubscriber;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.accessibility.event.AccessibilityAppEvent;
import com.ralrobex.function.result.event.BoostDoneEvent;
import com.ralrobex.model.process.ProcessInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Boosts a list of apps one by one: opens each app's settings page for
 * {@link BoostAccessibilityService} to force-stop it, and goes on when the result comes back.
 */
public class AccessibilityBoostController {

    private final EventBus eventBus = EventBus.newInstance();
    private final LinkedList<ProcessInfo> queue = new LinkedList<>();
    /**
     * Apps reported as stopped; when a one-time boost empties the queue they become BoostHelper's
     * boosted list.
     */
    private final List<ProcessInfo> stopped = new ArrayList<>();
    private Activity activity;
    private ProcessInfo current;
    private boolean boostOneTime;

    public AccessibilityBoostController(Activity activity) {
        this.activity = activity;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        eventBus.register(new EventSubscriber<AccessibilityAppEvent>() {
            @Override
            public void onEventMainThread(AccessibilityAppEvent event) {
                // Results for any package other than the current one are ignored.
                if (current != null && current.packageName.equals(event.packageName)) {
                    if (event.success) {
                        stopped.add(current);
                    }
                    next();
                }
            }
        });
    }

    /**
     * Queues the apps (none for a null list). With boostOneTime, the end of the queue marks the
     * boost done and posts BoostDoneEvent.
     */
    public void boost(List<ProcessInfo> list, boolean boostOneTime) {
        this.boostOneTime = boostOneTime;
        if (list != null) {
            queue.addAll(list);
        }
        // While an app is in progress, new apps only join the queue, so at most one settings page
        // is opened at a time.
        if (current == null) {
            next();
        }
    }

    private void next() {
        current = queue.poll();
        if (current == null) {
            // Clearing the target makes the service ignore further pages once the queue is empty.
            BoostAccessibilityService.setTarget(null);
            if (boostOneTime) {
                BoostHelper.getInstance().setBoosted(stopped);
                BoostHelper.getInstance().markBoostDone();
                SecureApplication.postEvent(new BoostDoneEvent());
            }
            return;
        }
        BoostAccessibilityService.setTarget(current.packageName);
        // NO_HISTORY drops the settings page from the back stack once it is left; NEW_TASK is set
        // on the intent as well.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", current.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY));
    }

    public void release() {
        eventBus.unregisterAll();
        queue.clear();
        current = null;
        activity = null;
        BoostAccessibilityService.setTarget(null);
    }
}
