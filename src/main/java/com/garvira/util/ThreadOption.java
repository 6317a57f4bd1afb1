package com.garvira.util;

import com.garvira.application.SecureApplication;
import com.garvira.application.TaskExecutor;

import java.util.concurrent.Executor;

/**
 * Executors for the main thread and for the shared task pool (TaskExecutor must be initialised).
 */
public class ThreadOption {

    public static final Executor mainThread = new Executor() {
        @Override
        public void execute(Runnable command) {
            SecureApplication.postToMainThread(command);
        }
    };

    public static final Executor threadPool = new Executor() {
        @Override
        public void execute(Runnable command) {
            TaskExecutor.executeTask(command);
        }
    };
}
