package com.garvira.application;

import android.content.res.Configuration;

/**
 * What SecureApplication hands on to the delegate its channel selects: SDK setup and the
 * application lifecycle hooks.
 */
public abstract class AppDelegate {

    protected abstract void initSdks();

    protected abstract void onAppCreate();

    protected abstract void onAppTerminate();

    protected abstract void onConfigurationChanged(Configuration newConfig);

    protected abstract void onAppLowMemory();

    protected abstract void onTrimMemory(int level);
}
