package com.sdk.buychannel_zh.thread;

/** The base of TaskScheduler's task runner; no work is queued on it, so cancel finds nothing. */
public class BaseTask {

    public void cancel(Runnable runnable) {
    }
}
