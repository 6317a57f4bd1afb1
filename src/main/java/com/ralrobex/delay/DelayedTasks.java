package com.ralrobex.delay;

import com.garvira.application.TaskExecutor;

/**
 * Work deferred off the caller's thread: tasks run one after another on the single background
 * thread of TaskExecutor.
 */
public class DelayedTasks {

    public static void init() {
        TaskExecutor.init();
    }

    public static void post(Runnable task) {
        init();
        TaskExecutor.postSingle(task);
    }
}
