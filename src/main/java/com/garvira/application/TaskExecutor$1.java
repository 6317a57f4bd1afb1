package com.garvira.application;

import android.os.MessageQueue;

final class TaskExecutor$1
        implements MessageQueue.IdleHandler {
    Runnable task;

    TaskExecutor$1() {
    }

    @Override
    public boolean queueIdle() {
        task.run();
        // Returning false removes this idle handler after one run. task must be set before the
        // handler is added.
        return false;
    }
}
