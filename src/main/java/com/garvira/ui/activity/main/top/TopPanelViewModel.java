package com.garvira.ui.activity.main.top;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garvira.core.memory.stats.StorageStatsObserver;
import com.garvira.core.memory.stats.StorageStatsProvider;
import com.garvira.util.RxUtil;

import io.reactivex.functions.Consumer;

/**
 * Holds the latest storage stats for the top panel. Each loadMemory call replaces the value.
 */
public class TopPanelViewModel extends ViewModel {

  private final MutableLiveData<StorageStatsObserver> memory = new MutableLiveData<>();

  public void loadMemory() {
    // setValue must run on the main thread, so keep the scheduler step ahead of the subscriber.
    StorageStatsProvider.getInstance().queryStats()
        .a(RxUtil.applySchedulers())
        .a(new Consumer<StorageStatsObserver>() {
          @Override public void accept(StorageStatsObserver memoryStatsObserver) throws Exception {
            setMemoryValue(memoryStatsObserver);
          }

          public void setMemoryValue(StorageStatsObserver memoryStatsObserver) throws Exception {
            memory.setValue(memoryStatsObserver);
          }
        }, new Consumer<Throwable>() {
          // On failure, memory keeps its previous value and observers are not notified.
          @Override public void accept(Throwable throwable) throws Exception {
            onError(throwable);
          }

          public void onError(Throwable error) throws Exception {
            // TODO Handle error
          }
        });
  }
}
