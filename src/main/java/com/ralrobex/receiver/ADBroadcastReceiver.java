/*
 * Maps each received broadcast to a module id, where 0 means no ad. It then asks AdController to
 * load that ad for the app's foreground activity, as reported by a lifecycle tracker. The tracker
 * is static and registered once per Application by the constructor, so all receiver instances
 * share it. When the ad is preloaded and the same activity is still in front and not finishing,
 * show adds a full-width container centred in its content view. It hands the container to
 * AdController and removes it on click or close.
 */
package com.ralrobex.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvira.application.SecureApplication;
import com.ralrobex.ad.AdController;
import com.ralrobex.ad.AdInfo;
import com.sdk.ad.data.AdData;
import com.ralrobex.util.lifecycle.ActivityLifecycleTracker;

/**
 * Turns system events into the external ad positions that config 854 switches: unlock (9), Wi-Fi
 * connected (8), charging (15), unplugged (12), app installed (7) and removed (6). The ad is loaded
 * for the app's activity in front, if there is one; AdController applies the switches and gaps.
 * Once ready, it is shown over that activity, if still in front, until it is tapped or closed.
 */
public class ADBroadcastReceiver extends BroadcastReceiver {

    /**
     * The Application the tracker was registered on, so a later instance can tell whether it must
     * register again.
     */
    private static Application trackedApp;
    private static ActivityLifecycleTracker tracker;

    /**
     * This is kept per instance: it only filters repeated "connected" broadcasts reaching the same
     * receiver object. A new instance starts false, so its first connected broadcast counts.
     */
    public boolean wifiConnected;

    public ADBroadcastReceiver() {
        Application app = SecureApplication.getApplication();
        // The class lock keeps two receivers built at once from registering two trackers. A
        // different Application object gets a fresh tracker.
        synchronized (ADBroadcastReceiver.class) {
            if (app != null && trackedApp != app) {
                tracker = new ActivityLifecycleTracker();
                app.registerActivityLifecycleCallbacks(tracker);
                trackedApp = app;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // String.valueOf turns a null action into "null", so the string switch does not throw and
        // falls to default.
        String action = String.valueOf(intent.getAction());
        // EXTRA_REPLACING is true for the remove and add broadcasts of an update, so an app
        // upgrade yields no ad.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        int moduleId = 0;
        switch (action) {
            case Intent.ACTION_USER_PRESENT:
                moduleId = 9;
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                boolean connected = info != null && info.isConnected();
                // Only the edge from not connected to connected gives an ad. Repeated connected
                // broadcasts on the same instance give 0.
                if (connected && !wifiConnected) {
                    moduleId = 8;
                }
                wifiConnected = connected;
                break;
            case Intent.ACTION_POWER_CONNECTED:
                moduleId = 15;
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                moduleId = 12;
                break;
            case Intent.ACTION_PACKAGE_ADDED:
                moduleId = replacing ? 0 : 7;
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                moduleId = replacing ? 0 : 6;
                break;
            default:
                break;
        }
        // The tracker is null when no Application was available at construction, and then no ad is
        // loaded.
        Activity activity = tracker == null ? null : tracker.getCurrentActivity();
        if (moduleId != 0 && activity != null && !activity.isFinishing()) {
            AdController.INSTANCE.loadAd(activity, moduleId, new AdController.AdLoadListener() {
                @Override
                public void onAdPreloaded(AdInfo ad) {
                    // Loading finishes later, so the foreground activity is checked again; an ad
                    // for an activity the user has left is dropped.
                    if (tracker.getCurrentActivity() == activity && !activity.isFinishing()) {
                        show(activity, ad);
                    }
                }

                @Override
                public void onAdLoaded(AdData data) {
                }

                @Override
                public void onAdFailed(int code) {
                }
            });
        }
    }

    private static void show(Activity activity, AdInfo ad) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout container = new FrameLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, only as tall as the ad,
        // centred.
        content.addView(container, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        AdController.INSTANCE.showAdWithListener(activity, ad, container, null, new AdInfo.AdEventListener() {
            @Override
            public void onClicked() {
                // A click also removes the container, just as a close does.
                content.removeView(container);
            }

            @Override
            public void onClosed() {
                content.removeView(container);
            }
        });
    }
}
