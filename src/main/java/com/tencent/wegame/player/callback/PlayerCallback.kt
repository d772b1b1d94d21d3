/*
 * Callbacks a player sends over its life, from preparation to destruction.
 */
package com.tencent.wegame.player.callback

import com.tencent.gameplayer.ghavplayer.event.PlayerEvent

/** 播放器回调 */
interface PlayerCallback {
    fun onPrepared()
    fun onPlayStart()
    fun onLoading()
    fun onLoadFinish()
    fun onComplete()
    /**
     * An error carries the player's code, a numeric type and the address that failed, which may be
     * null.
     */
    fun onError(errorCode: PlayerEvent.ErrorCode, errorType: Int, url: String?)
    fun onDestroy()
}
