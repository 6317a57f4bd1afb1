/*
 * Registered as application lifecycle callbacks, it keeps a strong reference to the latest created
 * or resumed activity, which callers read through getCurrentActivity. Only the destroy callback
 * clears it.
 */
package com.ralrobex.util.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Remembers the activity most recently created or resumed while registered.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the field only when the destroyed activity is the tracked one. After that,
        // getCurrentActivity returns null until another activity is created or resumed.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }
}
