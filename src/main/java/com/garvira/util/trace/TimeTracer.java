package com.garvira.util.trace;

import android.os.SystemClock;

import com.ralrobex.util.Logger;

/**
 * Measures the steps of a task: each mark records the time since the previous one, finish logs
 * them with the total.
 */
public class TimeTracer {

    private final String tag;
    private final String name;
    private final long start;
    private long last;
    private final StringBuilder steps = new StringBuilder();

    public TimeTracer(String tag, String name) {
        this.tag = tag;
        this.name = name;
        start = SystemClock.elapsedRealtime();
        last = start;
    }

    public void mark(String step) {
        long now = SystemClock.elapsedRealtime();
        steps.append(step).append(": ").append(now - last).append(" ms\n");
        last = now;
    }

    public void finish() {
        Logger.log(tag, name + " took " + (SystemClock.elapsedRealtime() - start) + " ms\n" + steps);
    }
}
