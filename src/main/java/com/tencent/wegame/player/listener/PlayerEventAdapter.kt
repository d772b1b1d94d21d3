/*
 * Each PlayerCallback method forwards to a PlayerEventListener method, and every listener method
 * has an empty body. One instance can therefore be handed to a player as its callback, while a
 * subclass overrides only the listener events it needs.
 */
package com.tencent.wegame.player.listener

import com.tencent.gameplayer.ghavplayer.event.PlayerEvent
import com.tencent.wegame.player.callback.PlayerCallback

/** 把 PlayerCallback 的回调转成 PlayerEventListener 的事件，子类只需覆盖关心的事件 */
open class PlayerEventAdapter : PlayerCallback, PlayerEventListener {
    override fun onPrepared() = onVideoPrepared()
    /**
     * This one empty body serves onPlayStart in both interfaces, and onLoading is not forwarded.
     */
    override fun onPlayStart() {}
    override fun onLoading() {}
    override fun onLoadFinish() = onVideoReady()
    /**
     * Completion is reported as onBufferEnd; there is no separate completion event.
     */
    override fun onComplete() = onBufferEnd()
    /**
     * The error code enum becomes its ordinal, and a null url becomes an empty message.
     */
    override fun onError(errorCode: PlayerEvent.ErrorCode, errorType: Int, url: String?) =
        onError(errorCode.ordinal, errorType, url ?: "")
    override fun onDestroy() = onSurfaceDestroyed()

    override fun onVideoPrepared() {}
    override fun onVideoReady() {}
    override fun onSurfaceDestroyed() {}
    override fun onSurfaceCreated() {}
    override fun onBufferEnd() {}
    override fun onError(what: Int, model: Int, message: String) {}
}
