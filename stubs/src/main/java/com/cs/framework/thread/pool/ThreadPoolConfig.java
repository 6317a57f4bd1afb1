// Stand-in for the thread-pool framework: a named ThreadPoolExecutor built from its settings.
package com.cs.framework.thread.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolConfig {

    final ThreadPoolExecutor executor;

    private ThreadPoolConfig(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /** daemon: whether the pool's threads are daemon threads. */
    public static ThreadPoolConfig create(final String name, int core, int max, long keepAlive, TimeUnit unit,
                                          final boolean daemon, RejectedExecutionHandler handler) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(daemon);
                return t;
            }
        };
        return new ThreadPoolConfig(new ThreadPoolExecutor(core, Math.max(core, max), keepAlive, unit,
                new LinkedBlockingQueue<Runnable>(), factory, handler));
    }

    public void setAllowCoreThreadTimeOut(boolean allow) {
        executor.allowCoreThreadTimeOut(allow);
    }
}
