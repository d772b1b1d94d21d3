/*
 * Keeps a map from event type to an ordered listener list, guarded by locking on the map and
 * reached through one eagerly created instance. register and unregister are static and act on that
 * instance. post reads the list under the lock but calls the listeners outside it.
 */
package com.tencent.service.event;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers events to the listeners registered for their type, on the posting thread, in
 * registration order. A pair is registered at most once.
 */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    private final Map<EventType, List<EventListener>> listeners = new EnumMap<>(EventType.class);

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public static void register(EventType type, EventListener listener) {
        // A null type or listener, or a pair that is already registered, makes register do
        // nothing.
        if (INSTANCE.isAllowed(type, listener)) {
            synchronized (INSTANCE.listeners) {
                List<EventListener> list = INSTANCE.listeners.get(type);
                // A type's list is created on its first registration and stays in the map even
                // after every listener has been removed.
                if (list == null) {
                    list = new ArrayList<>();
                    INSTANCE.listeners.put(type, list);
                }
                list.add(listener);
            }
        }
    }

    public static void unregister(EventType type, EventListener listener) {
        synchronized (INSTANCE.listeners) {
            List<EventListener> list = INSTANCE.listeners.get(type);
            if (list != null) {
                // Removes only the first equal entry; a type or listener that is not registered is
                // ignored.
                list.remove(listener);
            }
        }
    }

    /** A pair may be registered when both are given and it is not registered yet. */
    public boolean isAllowed(EventType type, EventListener listener) {
        if (type == null || listener == null) {
            return false;
        }
        synchronized (listeners) {
            List<EventListener> list = listeners.get(type);
            // True for a type that has no list yet; contains compares listeners with equals.
            return list == null || !list.contains(listener);
        }
    }

    public void post(EventType type, Object data) {
        List<EventListener> targets;
        synchronized (listeners) {
            List<EventListener> list = listeners.get(type);
            // No list means nothing was ever registered for the type; an emptied list reaches the
            // loop and delivers nothing.
            if (list == null) {
                return;
            }
            // The copy keeps the lock free while listeners run, and lets onEvent register or
            // unregister without disturbing the current delivery round.
            targets = new ArrayList<>(list);
        }
        for (EventListener listener : targets) {
            listener.onEvent(type, data);
        }
    }
}
