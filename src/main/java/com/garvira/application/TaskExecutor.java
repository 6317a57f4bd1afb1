package com.garvira.application;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import com.cs.framework.thread.pool.BaseThreadPool;
import com.cs.framework.thread.pool.ThreadPoolConfig;
import com.cs.statistic.utiltool.CpuManager;

import java.util.concurrent.TimeUnit;

/**
 * Holds a shared pool, a single background thread and a main-thread handler. init must run before
 * any other method; until then the pool and handlers are null.
 */
public class TaskExecutor {

    private static SecureThreadPool taskPool;
    private static HandlerThread singleThread;
    private static Handler singleHandler;
    private static Handler mainHandler;
    public static MessageQueue mainQueue;

    private static int coreCount = 2;
    private static boolean initialized = false;

    public static void init() {
        // Repeat calls are ignored, so the first caller's thread decides mainQueue.
        if (initialized) {
            return;
        }
        // core pool size follows the CPU count, kept within 2..6
        coreCount = CpuManager.getNumCores();
        // Example: 1 core gives 2, 4 gives 4, 8 gives 6.
        if (coreCount < 2) {
            coreCount = 2;
        }
        if (coreCount > 6) {
            coreCount = 6;
        }
        taskPool = new SecureThreadPool();
        singleThread = new HandlerThread("secure-single-async-thread");
        singleThread.start();
        singleHandler = new Handler(singleThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        // This is the calling thread's queue. It is the main queue only when init runs on the main
        // thread, as it does from Application.onCreate.
        mainQueue = Looper.myQueue();

        initialized = true;
    }

    private static class SecureThreadPool extends BaseThreadPool {

        @Override
        protected ThreadPoolConfig createPool() {
            ThreadPoolConfig pool = ThreadPoolConfig.create("secure_thread_pool", coreCount, 6,
                    60L, TimeUnit.SECONDS, false, getRejectedHandler());
            // Core threads also time out after 60 seconds idle, so an idle pool drops to no
            // threads.
            pool.setAllowCoreThreadTimeOut(true);
            return pool;
        }
    }

    private static final class RunOnceIdleHandler
            implements MessageQueue.IdleHandler {
        Runnable task;

        RunOnceIdleHandler() {
        }

        @Override
        public boolean queueIdle() {
            task.run();
            // Returning false removes this idle handler after one run. task must be set before the
            // handler is added.
            return false;
        }
    }

    public static void executeTask(Runnable runnable) {
        taskPool.execute(runnable);
    }

    public static void removeTask(Runnable runnable) {
        // Removed from all three targets, since callers need not know where the runnable was
        // posted.
        taskPool.cancel(runnable);
        singleHandler.removeCallbacks(runnable);
        mainHandler.removeCallbacks(runnable);
    }

    public static void postSingle(Runnable runnable) {
        singleHandler.post(runnable);
    }

    public static void postSingleDelayed(Runnable runnable, long delay) {
        singleHandler.postDelayed(runnable, delay);
    }

    public static void postMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }
}
