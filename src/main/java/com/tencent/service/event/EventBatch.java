package com.tencent.service.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录通过EventCenter检查的事件类型和监听，flush时逐个交回EventCenter处理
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
   * and never reaches flush.
   */
  public void add(EventType type, EventListener listener) {
    if (!EventCenter.getInstance().isAllowed(type, listener)) {
      return;
    }
    PendingEvent pendingEvent = new PendingEvent(type, listener);
    pending.add(pendingEvent);
  }

  /**
   * Posts in add order. A pair added twice is posted twice.
   */
  public void flush() {
    for (PendingEvent pendingEvent : pending) {
      EventCenter.getInstance().post(pendingEvent.type,pendingEvent.listener);
    }
  }
}
