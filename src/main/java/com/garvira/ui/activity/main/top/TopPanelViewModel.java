/*
 * Holds the latest StorageStats in LiveData for TopPanelVC. Each loadMemory call queries
 * StorageStatsProvider once and publishes a successful result with setValue, which reaches active
 * observers. An error goes to onError and leaves the held value unchanged.
 */
package com.garvira.ui.activity.main.top;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garvira.core.memory.stats.StorageStats;
import com.garvira.core.memory.stats.StorageStatsProvider;
import com.garvira.util.RxUtil;

import io.reactivex.functions.Consumer;

public class TopPanelViewModel extends ViewModel {

  private final MutableLiveData<StorageStats> memory = new MutableLiveData<>();

  public LiveData<StorageStats> getMemoryLiveData() {
    return memory;
  }

  public void loadMemory() {
    // LiveData.setValue must be called on the main thread, so the schedulers composed here have to
    // deliver the result there.
    StorageStatsProvider.getInstance().queryStats()
        .compose(RxUtil.<StorageStats>applySchedulers())
        .subscribe(new Consumer<StorageStats>() {
          @Override public void accept(StorageStats stats) throws Exception {
            setMemoryValue(stats);
          }

          public void setMemoryValue(StorageStats stats) throws Exception {
            memory.setValue(stats);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            onError(throwable);
          }

          public void onError(Throwable error) throws Exception {
            // TODO Handle error
          }
        });
  }
}
