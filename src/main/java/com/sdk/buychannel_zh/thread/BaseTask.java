package com.sdk.buychannel_zh.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A small worker pool; its threads start only when work is queued. */
public class BaseTask {
    protected final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /** Drops the runnable if it is still queued. */
    public void cancel(Runnable runnable) {
        executor.remove(runnable);
    }
}
