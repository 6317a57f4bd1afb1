package com.ralrobex.function.applock.model;

/**
 * Tells whether an accessibility boost is running, so the accessibility service acts only then.
 */
public class AppLockModel {

    private static final AppLockModel sInstance = new AppLockModel();

    private volatile boolean boostRunning;

    public static AppLockModel getInstance() {
        return sInstance;
    }

    public void setBoostRunning(boolean running) {
        boostRunning = running;
    }

    public boolean isBoostRunning() {
        return boostRunning;
    }
}
