// Stand-in for the thread-pool framework: runs tasks on the pool its subclass configures.
package com.cs.framework.thread.pool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class BaseThreadPool {

    private ThreadPoolConfig pool;

    protected abstract ThreadPoolConfig createPool();

    protected RejectedExecutionHandler getRejectedHandler() {
        return new ThreadPoolExecutor.DiscardOldestPolicy();
    }

    private synchronized ThreadPoolExecutor executor() {
        if (pool == null) {
            pool = createPool();
        }
        return pool.executor;
    }

    public void execute(Runnable runnable) {
        executor().execute(runnable);
    }

    /** Removes the task if it has not started yet. */
    public void cancel(Runnable runnable) {
        executor().remove(runnable);
    }
}
