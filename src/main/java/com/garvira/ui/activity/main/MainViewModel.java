package com.garvira.ui.activity.main;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garvira.core.memory.stats.StorageStats;
import com.garvira.core.memory.stats.StorageStatsProvider;

/**
 * RAM figures of the main screen, and the feature screens opened from it by type.
 */
public class MainViewModel extends ViewModel {

    private final MutableLiveData<StorageStats> storageStats = new MutableLiveData<>();

    /**
     * Reads RAM now, so the value is there as soon as this returns.
     */
    public void loadData() {
        storageStats.setValue(StorageStatsProvider.getInstance().queryStats().blockingFirst());
    }

    public LiveData<StorageStats> getStorageStats() {
        return storageStats;
    }

    public void speedup(Activity activity, int type, int source, int id) {
        openFunction(activity, type, source, id);
    }

    /**
     * type: 1 clean, 2 boost, 3 cpu, 6 settings, 7 battery. source is the entry (1 top panel,
     * 2 grid), id the item id.
     */
    public void openFunction(Activity activity, int type, int source, int id) {
        StorageStats stats = storageStats.getValue();
        float ram = stats != null ? stats.getUsedRatio() : 0f;
        switch (type) {
            case 1:
                ActivityNavigator.openCleanMain(activity, source);
                break;
            case 2:
                ActivityNavigator.openBoost(activity, ram, source, id);
                break;
            case 3:
                ActivityNavigator.openCpu(activity);
                break;
            case 6:
                ActivityNavigator.openSettings(activity);
                break;
            case 7:
                ActivityNavigator.openBattery(activity, ram, source, id);
                break;
            default:
                break;
        }
    }
}
