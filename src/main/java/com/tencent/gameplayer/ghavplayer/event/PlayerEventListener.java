/*
 * Receives an event type and its PlayerEvent in a single callback.
 */
package com.tencent.gameplayer.ghavplayer.event;

public interface PlayerEventListener {
    void onEvent(EventType eventType, PlayerEvent playerEvent);
}
