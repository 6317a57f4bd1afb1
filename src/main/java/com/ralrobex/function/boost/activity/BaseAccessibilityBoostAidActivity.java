/*
 * Base screen shown while the accessibility service stops apps during a boost. onCreate attaches
 * an AccessibilityBoostController and either boosts the app list held in TempDataStore or starts
 * without a list. It then follows service connect and disconnect events, plus page and done
 * events, on its own bus. Back keys, the title back button, close clicks and those events all lead
 * to navigateBack or finish. When the service is connected, it is stopped and the subclass's next
 * activity is opened; otherwise the screen just closes. finish and onDestroy both release the
 * controller and post a completion event, which goes out only once.
 */
package com.ralrobex.function.boost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.BaseActivity;
import com.ralrobex.cache.TempDataStore;
import com.ralrobex.common.ui.CommonTitle;
import com.ralrobex.event.EventBus;
import com.ralrobex.event.EventSubscriber;
import com.ralrobex.event.events.AccessibilityConnectedEvent;
import com.ralrobex.event.events.AccessibilityDisconnectedEvent;
import com.ralrobex.event.events.BoostPageEvent;
import com.ralrobex.event.events.ServiceStopEvent;
import com.ralrobex.function.applock.model.AppLockModel;
import com.ralrobex.function.boost.accessibility.AccessibilityBoostController;
import com.ralrobex.function.boost.accessibility.BoostAccessibilityService;
import com.ralrobex.function.boost.accessibility.event.AccessibilityAppEvent;
import com.ralrobex.function.boost.accessibility.event.AccessibilityResultEvent;
import com.ralrobex.function.boost.accessibility.tracker.AccessibilityPageTracker;
import com.ralrobex.function.boost.event.BoostCompleteEvent;
import com.ralrobex.function.common.CooldownTimer;
import com.ralrobex.function.result.event.BoostDoneEvent;
import com.ralrobex.model.process.ProcessInfo;
import com.ralrobex.service.BoostServiceHelper;
import com.ralrobex.service.ServiceCallback;
import com.ralrobex.util.WindowUtils;
import com.ralrobex.util.device.ConfigFlags;
import com.ralrobex.util.Logger;
import com.garvira.application.SecureApplication;

import java.util.List;

/**
 * 无障碍服务加速界面基类（辅助）
 */

public abstract class BaseAccessibilityBoostAidActivity extends BaseActivity
        implements CommonTitle.OnBackListener, ServiceCallback {

    private final EventBus eventBus = EventBus.newInstance();

    private BoostServiceHelper serviceHelper;

    private AccessibilityBoostController accessibilityController;

    /**
     * 无障碍服务是否处于连接状态
     */
    private boolean accessibilityConnected = false;

    /**
     * Set when the service is first asked to stop, so the stop call is made at most once.
     * handleIntentCommand clears it and finishes the screen when the matching app result arrives.
     */
    private boolean stopRequested = false;

    /**
     * 正在跳转下一个界面
     */
    private boolean launchingNext = false;

    /**
     * 是否已经发送过“加速完成”事件
     */
    private boolean boostDoneSent = false;

    /**
     * 是否按了返回按钮
     */
    private boolean backPressed = false;

    /**
     * Code carried by the AccessibilityResultEvent posted in finish. It is 1 for close, 2 for
     * title back, 3 for the system back key, and stays 0 otherwise. It is changed only while the
     * service is connected.
     */
    private int resultType = 0;


    /**
     * Restarted in each onResume. Back and title-back presses return early until isElapsed reports
     * true.
     */
    private final CooldownTimer backCooldown = new CooldownTimer(2000L);

    private final EventSubscriber<AccessibilityConnectedEvent> accessibilityConnectSubscriber =
            new EventSubscriber<AccessibilityConnectedEvent>() {
                @Override
                public void onEventMainThread(AccessibilityConnectedEvent event) {
                    accessibilityConnected = true;
                }
            };

    private final EventSubscriber<AccessibilityDisconnectedEvent> accessibilityDisconnectSubscriber =
            new EventSubscriber<AccessibilityDisconnectedEvent>() {
                @Override
                public void onEventMainThread(AccessibilityDisconnectedEvent event) {
                    accessibilityConnected = false;
                    // After a disconnect, the window drops its immersive style 5 s later, unless
                    // onDestroy removes this runnable first.
                    SecureApplication.postToMainThreadDelayed(windowStyleRunnable, 5 * 1000);
                }
            };

    private final EventSubscriber<BoostPageEvent> accessibilityPageSubscriber =
            new EventSubscriber<BoostPageEvent>() {
                @Override
                public void onEventMainThread(BoostPageEvent event) {
                    // Page and done events both leave through navigateBack, so the connection
                    // state decides whether the next activity opens.
                    navigateBack();
                }
            };

    private final EventSubscriber<BoostDoneEvent> boostDoneSubscriber =
            new EventSubscriber<BoostDoneEvent>() {
                @Override
                public void onEventMainThread(BoostDoneEvent event) {
                    navigateBack();
                }
            };

    private final Runnable windowStyleRunnable = new Runnable() {
        @Override
        public void run() {
            applyWindowStyle(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("BaseAccessibilityBoostAidActivity", "onCreate");
        AccessibilityPageTracker.track(getClass());
        BoostAccessibilityService.setFrom(1);

        View view = getLayoutInflater().inflate(R.layout.act_accessibility_boost_aid, null);
        // The navigation bar is hidden only where the config flags allow it and the device has
        // one.
        if (ConfigFlags.SUPPORTS_NAV_BAR_HIDING && ConfigFlags.hasNavigationBar()) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        setContentView(view);

        eventBus.register(
                accessibilityConnectSubscriber,
                accessibilityDisconnectSubscriber,
                accessibilityPageSubscriber,
                boostDoneSubscriber);

        accessibilityController = new AccessibilityBoostController(this);
        accessibilityController.attach(this);

        Intent intent = getIntent();
        // A missing intent or missing extra means boost now.
        boolean boostImmediately = (intent != null ? intent.getBooleanExtra("extra_boost_immediately", true) : true);
        if (boostImmediately) {
            // The apps to stop are handed over through TempDataStore, not the intent. A null or
            // empty list closes the screen at once.
            List<ProcessInfo> list = (List) TempDataStore.get("key_to_boost_running_apps");
            // 如果没有列表，则什么也不用做
            if (list != null && list.size() > 0) {
                startBoosting(list, true);
            } else {
                // finish does not end onCreate, so serviceHelper is still created below. onDestroy
                // relies on it being set.
                finish();
            }
        } else {
            // With boosting deferred, the controller gets a null list and the one-time flag false.
            startBoosting(null, false);
        }

        serviceHelper = new BoostServiceHelper(getApplicationContext(), this);
        applyWindowStyle(true);

        // Marks boosting as running for the app lock model. onDestroy sets it back to false.
        AppLockModel.getInstance().setBoostRunning(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        backCooldown.start();
    }

    private void applyWindowStyle(boolean immersive) {
        // Returns early once finishing, including when the delayed window-style runnable fires
        // late.
        if (isFinishing()) {
            return;
        }
        WindowUtils.applyStyle(getWindow(), immersive);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("BaseAccessibilityBoostAidActivity", "onNewIntent");
        handleIntentCommand(intent);
    }

    @Override
    public void onBackPressed() {
        // The cooldown check drops presses that come too soon. backPressed makes the completion
        // event report that the user left.
        if (!backCooldown.isElapsed()) return;

        Logger.debug("BaseAccessibilityBoostAidActivity", "onBackPressed");
        backPressed = true;
        if (accessibilityConnected) {
            resultType = 3;
        }
        navigateBack();
    }

    @Override
    public void finish() {
        Logger.debug("BaseAccessibilityBoostAidActivity", "finish()");
        // overridePendingTransition(0, 0) removes the close animation.
        super.finish();
        overridePendingTransition(0, 0);

        // When connected, the result code is posted and the controller is kept for onDestroy to
        // release. Otherwise it is released here.
        if (accessibilityConnected) {
            SecureApplication.postEvent(new AccessibilityResultEvent(resultType));
        } else {
            releaseController();
        }

        sendBoostDoneEvent();
    }

    private void sendBoostDoneEvent() {
        // finish and onDestroy both call this; the flag lets only the first one post a
        // BoostCompleteEvent.
        if (!boostDoneSent) {
            boostDoneSent = true;
            SecureApplication.postEvent(new BoostCompleteEvent(backPressed));
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug("BaseAccessibilityBoostAidActivity", "onDestroy()");
        super.onDestroy();

        eventBus.unregisterAll();
        serviceHelper.release();

        // When the next activity is being launched, the controller is released 100 ms later on the
        // main thread instead of right away.
        if (launchingNext) {
            SecureApplication.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseController();
                }
            }, 100);
        } else {
            releaseController();
        }

        AppLockModel.getInstance().setBoostRunning(false);

        // Removes any pending window-style change so it cannot run after destruction.
        SecureApplication.removeFromMainThread(windowStyleRunnable);

        sendBoostDoneEvent();
    }

    @Override
    public void onBackClick() {
        // Same cooldown as the back key, but with result code 2 for the title button.
        if (!backCooldown.isElapsed()) return;

        Logger.debug("BaseAccessibilityBoostAidActivity", "onBackClick(): " + accessibilityConnected);
        backPressed = true;
        if (accessibilityConnected) {
            resultType = 2;
        }
        navigateBack();
    }

    /**
     * 返回上一个界面
     */
    private void navigateBack() {
        // Events and buttons can call this repeatedly; once finishing, later calls return early.
        if (isFinishing()) {
            return;
        }
        if (!accessibilityConnected) {
            // 无障碍服务未连接，直接返回
            finish();
        } else {
            // The service is stopped before the next activity starts. launchingNext makes
            // onDestroy delay releasing the controller.
            launchingNext = true;

            stopAccessibilityService();

            Intent intent = new Intent(getApplicationContext(), getNextActivityClass());
            // Starting from the application context rather than an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            getApplicationContext().startActivity(intent);

            finish();
        }
    }

    private void stopAccessibilityService() {
        if (!stopRequested) {
            stopRequested = true;
            BoostAccessibilityService.stopService(this);
        }
    }

    /**
     * Subclasses name the screen opened when leaving while the service is connected.
     */
    protected abstract Class<?> getNextActivityClass();

    private void startBoosting(List<ProcessInfo> list, boolean boostOneTime) {
        if (accessibilityController != null) {
            accessibilityController.boost(list, boostOneTime);
        }
    }

    private void releaseController() {
        if (accessibilityController != null) {
            // The controller is nulled, so a second call from finish or onDestroy does nothing.
            // ServiceStopEvent is posted only when the service is not connected.
            accessibilityController.release();
            accessibilityController = null;
            if (!accessibilityConnected) {
                SecureApplication.postEvent(new ServiceStopEvent());
            }
        }
    }

    private void handleIntentCommand(Intent intent) {
        // Commands arrive through onNewIntent. Without a package name, nothing happens.
        String packageName = intent.getStringExtra("extra_app_package_name");
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        int what = intent.getIntExtra("extra_what", 0);
        switch (what) {
            // Codes 1 and 3 post an AccessibilityAppEvent with true and false respectively. For
            // example, code 3 for package p posts (p, false). If a stop was requested, the screen
            // then finishes. Code 4 marks the service disconnected, and any other code is ignored.
            case 1:
                SecureApplication.postEvent(new AccessibilityAppEvent(packageName, true));
                if (stopRequested) {
                    stopRequested = false;
                    finish();
                }
                break;
            case 3:
                SecureApplication.postEvent(new AccessibilityAppEvent(packageName, false));
                if (stopRequested) {
                    stopRequested = false;
                    finish();
                }
                break;
            case 4:
                accessibilityConnected = false;
                break;
        }
    }

    /**
     * Connection state is tracked through the bus events, so these callbacks are left empty.
     */
    @Override
    public void onAccessibilityConnected() {
    }

    @Override
    public void onAccessibilityDisconnected() {
    }

    @Override
    public void onCloseClick() {
        if (accessibilityConnected) {
            // Close uses result code 1. The helper is released and the service stopped before
            // finishing.
            resultType = 1;
        }
        serviceHelper.release();
        stopAccessibilityService();
        finish();
    }

    /**
     * Writes the extra that onCreate reads. false makes the screen start without the stored app
     * list.
     */
    public static void putBoostImmediately(Intent intent, boolean boostImmediately) {
        intent.putExtra("extra_boost_immediately", boostImmediately);
    }

}
