package com.ralrobex.function.common;

import android.os.SystemClock;

/**
 * Elapsed once its duration has passed since the last start(); elapsed too before any start.
 */
public class CooldownTimer {

    private final long duration;
    private long startTime = -1;

    public CooldownTimer(long duration) {
        this.duration = duration;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public boolean isElapsed() {
        return startTime < 0 || SystemClock.elapsedRealtime() - startTime >= duration;
    }
}
