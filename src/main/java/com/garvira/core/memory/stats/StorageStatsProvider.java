/*
 * Wraps the ActivityManager memory snapshot in an Observable of StorageStats, so callers choose
 * the thread it runs on. getInstance hands out one shared provider, and queryStats needs
 * SecureApplication's app context to be available by the time a subscriber runs it.
 */
package com.garvira.core.memory.stats;

import android.app.ActivityManager;
import android.content.Context;

import com.garvira.application.SecureApplication;

import io.reactivex.Observable;

/**
 * Reads the device RAM figures from ActivityManager.MemoryInfo.
 */
public class StorageStatsProvider {

    private static final StorageStatsProvider INSTANCE = new StorageStatsProvider();

    public static StorageStatsProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Emits one StorageStats, read when subscribed, on the subscribing thread.
     */
    public Observable<StorageStats> queryStats() {
        return Observable.fromCallable(() -> {
            ActivityManager am = (ActivityManager) SecureApplication.getAppContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // Used is total minus available: 4 GB total with 1.5 GB available gives 2.5 GB used.
            return new StorageStats(info.totalMem - info.availMem, info.totalMem);
        });
    }
}
