/*
 * Passes each message posted to it, from any thread, to the listener on the main thread, holding
 * the listener only weakly. Once the listener has been collected, messages are dropped without
 * effect.
 */
package com.ralrobex.splash;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that hands its messages to a listener it does not keep alive.
 */
public class SplashHandler extends Handler {

    public interface MessageListener {
        void handleMessage(Message msg);
    }

    private final WeakReference<MessageListener> listener;

    public SplashHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener target = listener.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
