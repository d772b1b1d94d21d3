/*
 * Interface for the listeners that EventCenter registrations hold; onEvent receives an event type
 * and an untyped payload.
 */
package com.tencent.service.event;

public interface EventListener {
    public void onEvent(EventType eventType, Object data);
}
