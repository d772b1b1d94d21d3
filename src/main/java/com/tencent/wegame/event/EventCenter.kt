/*
 * Named events without data: listeners are kept per name, a listener already present for a name is
 * not added twice, and post runs them on the caller's thread.
 */
package com.tencent.wegame.event

import java.util.concurrent.CopyOnWriteArrayList

/** 以名字区分的事件：post 时在当前线程通知该名字的每个监听 */
class EventCenter private constructor() {

    /**
     * The map is guarded by the instance lock, and each list is copy-on-write.
     */
    private val listeners = HashMap<String, CopyOnWriteArrayList<Runnable>>()

    @Synchronized
    fun register(name: String, listener: Runnable) {
        listeners.getOrPut(name) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    @Synchronized
    fun unregister(name: String, listener: Runnable) {
        listeners[name]?.remove(listener)
    }

    fun post(name: String) {
        // A snapshot is taken under the lock and run outside it, so a listener that registers or
        // unregisters during post neither deadlocks nor changes the current run.
        val targets = synchronized(this) { listeners[name]?.toList() } ?: return
        targets.forEach { it.run() }
    }

    companion object {
        private val instance = EventCenter()

        @JvmStatic
        fun getInstance() = instance
    }
}
