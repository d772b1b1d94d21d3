/*
 * Player events in the listener style, with errors as two integers and a message.
 */
package com.tencent.wegame.player.listener

interface PlayerEventListener {
    fun onVideoPrepared()
    fun onVideoReady()
    fun onPlayStart()
    fun onSurfaceDestroyed()
    fun onSurfaceCreated()
    fun onBufferEnd()
    fun onError(what: Int, model: Int, message: String)
}
