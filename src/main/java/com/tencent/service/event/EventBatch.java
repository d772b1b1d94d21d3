package com.tencent.service.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录通过EventCenter检查并已注册的事件类型和监听，flush时逐个注销
 */
public class EventBatch {

  public static class PendingEvent{
    EventType type;
    EventListener listener;

    public PendingEvent(EventType type, EventListener listener) {
      this.type = type;
      this.listener = listener;
    }
  }

  List<PendingEvent> pending = new ArrayList<>();

  /**
   * Permission is checked once, here. A type and listener pair rejected by isAllowed is dropped
   * and never reaches flush; an allowed pair is registered with EventCenter at once.
   */
  public void add(EventType type, EventListener listener) {
    if (!EventCenter.getInstance().isAllowed(type, listener)) {
      return;
    }
    EventCenter.register(type, listener);
    PendingEvent pendingEvent = new PendingEvent(type, listener);
    pending.add(pendingEvent);
  }

  /**
   * Unregisters every pair in add order and empties the list.
   */
  public void flush() {
    for (PendingEvent pendingEvent : pending) {
      EventCenter.unregister(pendingEvent.type,pendingEvent.listener);
    }
    pending.clear();
  }
}
