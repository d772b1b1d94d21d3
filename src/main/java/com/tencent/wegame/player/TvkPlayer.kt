/*
 * Contract for a video player that opens either a vid or a direct address, with options given in a
 * Bundle and separate listeners for events and for state.
 */
package com.tencent.wegame.player

import android.os.Bundle
import android.view.View
import com.tencent.wegame.player.listener.PlayerEventListener
import com.tencent.wegame.player.listener.PlayerStateListener

/** 腾讯视频播放器；位置与时长单位为毫秒 */
interface TvkPlayer {
    fun setPlayOptions(args: Bundle)
    fun setEventListener(listener: PlayerEventListener)
    fun setStateListener(listener: PlayerStateListener)
    fun reset()
    fun clearState()
    /**
     * Both positions are in milliseconds, like every position and duration in this interface.
     */
    fun openVid(vid: String, startPosition: Long, skipEndPosition: Long)
    /**
     * Same as openVid, but given a playable address instead of a vid.
     */
    fun openUrl(url: String, startPosition: Long, skipEndPosition: Long)
    fun start()
    fun pause()
    fun resume()
    fun stop()
    fun release()
    fun seekTo(position: Long)
    fun getDuration(): Long
    fun getPlayPosition(): Long
    fun isPlaying(): Boolean
    fun getView(): View?
    fun setDefinition(definition: String)
    fun setMuted(muted: Boolean)
}
