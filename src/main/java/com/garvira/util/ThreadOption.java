package com.garvira.util;

import android.os.Handler;
import android.os.Looper;

import com.garvira.application.TaskExecutor;

import java.util.concurrent.Executor;

/**
 * Executors for the main thread and for the shared task pool (TaskExecutor must be initialised).
 */
public class ThreadOption {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Executor mainThread = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };

    public static final Executor threadPool = new Executor() {
        @Override
        public void execute(Runnable command) {
            TaskExecutor.executeTask(command);
        }
    };
}
