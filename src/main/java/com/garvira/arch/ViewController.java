/*
 * Base for screen controllers that get lifecycle callbacks and ViewModels from an owning activity
 * or fragment. A controller is built either on an activity or on a parent controller, and getOwner
 * walks the parent chain up to the first controller that holds an activity or a fragment. Each
 * controller creates a LifecycleDispatcher, which registers with that owner's Lifecycle, forwards
 * each event to the matching onView hook and removes itself after ON_DESTROY. getViewModel uses a
 * provider scoped to that same owner, so controllers in one chain share one instance of each
 * ViewModel class.
 */
package com.garvira.arch;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.garvira.util.ThreadOption;

public class ViewController {

    private final FragmentActivity activity;

    private final Fragment fragment;

    /**
     * Null only for a root controller; then activity or fragment must be set, or getOwner fails on
     * the null parent.
     */
    private final ViewController parentController;

    private final LifecycleDispatcher lifecycleDispatcher;

    public ViewController(FragmentActivity activity) {
        this(activity, null, null);
    }

    public ViewController(ViewController viewController) {
        this(null, null, viewController);
    }

    /**
     * Subclass constructors run after this returns. The dispatcher's attach is deferred, which
     * gives subclasses time to finish setting up before any hook fires.
     */
    private ViewController(FragmentActivity activity, Fragment fragment, ViewController parentController) {
        this.activity = activity;
        this.fragment = fragment;
        this.parentController = parentController;
        lifecycleDispatcher = new LifecycleDispatcher(this);
    }

    /**
     * 为当前组件实例化一个 ViewModel
     */
    public final <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return getViewModel(modelClass, null);
    }

    /**
     * 为当前组件实例化一个 ViewModel
     */
    public final <T extends ViewModel> T getViewModel(Class<T> modelClass, ViewModelProvider.Factory factory) {
        return getViewModelProvider(factory).get(modelClass);
    }

    protected void onViewCreate() {
    }

    protected void onViewStart() {
    }

    protected void onViewResume() {
    }

    protected void onViewPause() {
    }

    protected void onViewStop() {
    }

    protected void onViewDestroy() {
    }

    /**
     * 获取组件的生命周期管理对象
     */
    public final LifecycleOwner getOwner() {
        // Recurses up through the parents. A chain must end at a controller built with an activity
        // or a fragment, otherwise parentController is null and this throws.
        if (activity != null) {
            return activity;
        }
        if (fragment != null) {
            return fragment;
        }
        return parentController.getOwner();
    }

    /**
     * Any owner that is not a FragmentActivity is cast to Fragment. ViewModels therefore live as
     * long as that owner and are shared by every controller that resolves to it.
     */
    protected final ViewModelProvider getViewModelProvider(ViewModelProvider.Factory factory) {
        LifecycleOwner owner = getOwner();
        if (owner instanceof FragmentActivity) {
            return ViewModelProviders.of((FragmentActivity) owner, factory);
        } else {
            return ViewModelProviders.of((Fragment) owner, factory);
        }
    }

    /**
     * Bridges the owner's Lifecycle events to the controller's onView hooks. A Lifecycle brings a
     * newly added observer up to its current state, so a controller attached after the owner was
     * created still gets onViewCreate and the later hooks in order.
     */
    private static final class LifecycleDispatcher implements LifecycleObserver {

        private final ViewController controller;

        LifecycleDispatcher(ViewController controller) {
            this.controller = controller;
            // attach goes through ThreadOption.mainThread instead of running inside the
            // constructor.
            ThreadOption.mainThread.execute(new Runnable() {
                @Override
                public void run() {
                    attach();
                }
            });
        }

        private void attach() {
            LifecycleOwner owner = controller.getOwner();
            if (owner != null) {
                owner.getLifecycle().addObserver(this);
            }
        }

        private void detach() {
            LifecycleOwner owner = controller.getOwner();
            if (owner != null) {
                owner.getLifecycle().removeObserver(this);
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            controller.onViewCreate();
            logEvent("onCreate");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            controller.onViewStart();
            logEvent("onStart");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            controller.onViewResume();
            logEvent("onResume");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            controller.onViewPause();
            logEvent("onPause");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            controller.onViewStop();
            logEvent("onStop");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            controller.onViewDestroy();
            logEvent("onDestroy");
            // Unregisters after the controller has handled destroy, so the observer no longer
            // keeps a reference to it from the finished owner's Lifecycle.
            detach();
        }

        private void logEvent(String event) {
        }
    }
}
