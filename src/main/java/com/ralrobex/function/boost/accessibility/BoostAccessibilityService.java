/*
 * Accessibility service that acts only while sFrom is non-zero, a target package is set and
 * AppLockModel reports a boost running. The controller sets the target through static volatile
 * fields. On each event the service finds the settings app's force-stop button in the active
 * window and clicks it; on a later event it clicks OK. Each outcome is sent as a code, with the
 * package, to the page class given by AccessibilityPageTracker by starting it. A switch to the
 * home app posts BoostPageEvent instead.
 */
package com.ralrobex.function.boost.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.garvira.application.SecureApplication;
import com.ralrobex.event.events.AccessibilityConnectedEvent;
import com.ralrobex.event.events.AccessibilityDisconnectedEvent;
import com.ralrobex.event.events.BoostPageEvent;
import com.ralrobex.function.applock.model.AppLockModel;
import com.ralrobex.function.boost.accessibility.tracker.AccessibilityPageTracker;

/**
 * Force-stops the target app in its system settings page while an accessibility boost runs
 * (taps "Force stop", then "OK"), and reports each result to the tracked boost page.
 */
public class BoostAccessibilityService extends AccessibilityService {

    /**
     * 0 means no boost source; stopService sets it back to 0.
     */
    private static volatile int sFrom;
    private static volatile String sTarget;
    /**
     * True once "Force stop" was clicked; the next events then look for the OK button of the
     * confirmation.
     */
    private static volatile boolean sConfirming;

    private String forceStopText;
    private String homePackage;

    public static void setFrom(int from) {
        sFrom = from;
    }

    /**
     * The app to force-stop in the next settings page; null for none.
     */
    public static void setTarget(String packageName) {
        sTarget = packageName;
        // Resetting the step here makes each new target start at the force-stop button.
        sConfirming = false;
    }

    /**
     * Ends the current boost: the service leaves the pages it sees alone.
     */
    public static void stopService(Context context) {
        sFrom = 0;
        setTarget(null);
    }

    public static boolean isEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A substring search of the enabled-services setting for this service's flattened
        // component name.
        return enabled != null && enabled.contains(
                new ComponentName(context, BoostAccessibilityService.class).flattenToString());
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        SecureApplication.postEvent(new AccessibilityConnectedEvent());
    }

    @Override
    public boolean onUnbind(Intent intent) {
        String target = sTarget;
        if (target != null) {
            // The service unbinding while a target is still set is reported as code 4.
            report(target, 4);
        }
        SecureApplication.postEvent(new AccessibilityDisconnectedEvent());
        return super.onUnbind(intent);
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The volatile target is read once, so the checks and the report use the same value even
        // if setTarget runs meanwhile.
        String target = sTarget;
        if (sFrom == 0 || target == null || !AppLockModel.getInstance().isBoostRunning()) {
            return;
        }
        // Reaching the home app posts BoostPageEvent without a report, and the target stays set.
        if (event.getPackageName() != null && event.getPackageName().toString().equals(getHomePackage())) {
            // The user left for the home screen.
            SecureApplication.postEvent(new BoostPageEvent());
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        if (!sConfirming) {
            AccessibilityNodeInfo forceStop = findButton(root, getForceStopText());
            if (forceStop == null) {
                return;
            }
            // A disabled button or a failed click is reported right away as code 3; a successful
            // click only moves to the confirm step.
            if (forceStop.isEnabled() && forceStop.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                sConfirming = true;
            } else {
                // Already stopped, or it may not be stopped.
                report(target, 3);
            }
        } else {
            // The OK label comes from the framework's own string in the device language; code 1 is
            // sent as soon as the click succeeds.
            AccessibilityNodeInfo ok = findButton(root, getString(android.R.string.ok));
            if (ok != null && ok.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                report(target, 1);
            }
        }
    }

    /**
     * A text match may be a label inside the button rather than the button itself, so each match
     * climbs to its nearest clickable ancestor. The first match with one wins; null when none has
     * one.
     */
    private static AccessibilityNodeInfo findButton(AccessibilityNodeInfo root, String text) {
        for (AccessibilityNodeInfo node : root.findAccessibilityNodeInfosByText(text)) {
            while (node != null && !node.isClickable()) {
                node = node.getParent();
            }
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    /**
     * Sends the result for packageName (1 stopped, 3 not stopped, 4 service gone) to the page.
     */
    private void report(String packageName, int what) {
        // The target is cleared first, so later events are ignored until the controller sets the
        // next app.
        setTarget(null);
        Class<?> page = AccessibilityPageTracker.getPage();
        // With no tracked page the result is dropped.
        if (page == null) {
            return;
        }
        // CLEAR_TOP with SINGLE_TOP hands the result to an existing page instance in the task
        // instead of stacking a new one on top.
        startActivity(new Intent(this, page)
                .putExtra("extra_app_package_name", packageName)
                .putExtra("extra_what", what)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * The settings app's own label of its force-stop button, in the device language.
     */
    private String getForceStopText() {
        // Looked up once and cached. The English label stays when the settings package is missing
        // or has no force_stop string (getIdentifier returns 0).
        if (forceStopText == null) {
            forceStopText = "Force stop";
            try {
                Resources res = getPackageManager().getResourcesForApplication("com.android.settings");
                int id = res.getIdentifier("force_stop", "string", "com.android.settings");
                if (id != 0) {
                    forceStopText = res.getString(id);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keeps the English label
            }
        }
        return forceStopText;
    }

    private String getHomePackage() {
        // Resolved once and cached for later events.
        if (homePackage == null) {
            ResolveInfo home = getPackageManager().resolveActivity(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
            // "android" is the chooser shown when no home app is the default.
            homePackage = home != null && home.activityInfo != null
                    && !"android".equals(home.activityInfo.packageName) ? home.activityInfo.packageName : "";
        }
        return homePackage;
    }
}
