/*
 * Keeps a static listener list that is shared across the process; post walks it in registration
 * order.
 */
package com.tencent.gameplayer.ghavplayer.event;

import java.util.concurrent.CopyOnWriteArrayList;

/** 播放器事件总线：事件在发送线程上交给每个已注册的监听 */
public class PlayerEventBus {

    /**
     * Copy-on-write lets listeners register or unregister while post is iterating; the running
     * loop keeps the snapshot it started with.
     */
    private static final CopyOnWriteArrayList<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(PlayerEventListener listener) {
        // addIfAbsent compares with equals, so registering the same listener twice has no effect.
        listeners.addIfAbsent(listener);
    }

    public static void unregister(PlayerEventListener listener) {
        listeners.remove(listener);
    }

    public static void post(EventType type, PlayerEvent event) {
        for (PlayerEventListener listener : listeners) {
            listener.onEvent(type, event);
        }
    }
}
