package com.ralrobex.event;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A subscriber for one event type, the type argument of the subclass. Registered through
 * {@link EventBus}, it gets the events of that type on the main thread.
 */
public abstract class EventSubscriber<T> {

    private final Class<?> eventType;

    public EventSubscriber() {
        Type type = getClass().getGenericSuperclass();
        eventType = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onEventMainThread(T event);

    @SuppressWarnings("unchecked")
    void deliver(Object event) {
        if (eventType.isInstance(event)) {
            onEventMainThread((T) event);
        }
    }
}
