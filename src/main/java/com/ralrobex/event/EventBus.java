package com.ralrobex.event;

import com.garvira.application.SecureApplication;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A group of subscriptions on the app bus ({@link SecureApplication#getEventBus()}), removed
 * together. The group itself is what the app bus calls, so subscribers may be anonymous classes.
 */
public class EventBus {

    private final List<EventSubscriber<?>> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus newInstance() {
        return new EventBus();
    }

    public void register(EventSubscriber<?>... list) {
        Collections.addAll(subscribers, list);
        de.greenrobot.event.EventBus bus = SecureApplication.getEventBus();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    public void unregisterAll() {
        subscribers.clear();
        SecureApplication.getEventBus().unregister(this);
    }

    /**
     * Called by the app bus on the main thread for every event.
     */
    public void onEventMainThread(Object event) {
        for (EventSubscriber<?> subscriber : subscribers) {
            subscriber.deliver(event);
        }
    }
}
