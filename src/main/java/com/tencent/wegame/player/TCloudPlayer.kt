/*
 * Contract for a cloud on-demand video player, set up from a Bundle of options passed to prepare,
 * and reporting back through a PlayerCallback.
 */
package com.tencent.wegame.player

import android.os.Bundle
import android.view.View
import com.tencent.wegame.player.callback.PlayerCallback

/** 腾讯云点播播放器 */
interface TCloudPlayer {
    fun prepare(args: Bundle)
    fun start()
    fun pause()
    fun resume()
    fun stop()
    fun release()
    /**
     * The target position is in milliseconds.
     */
    fun seekTo(milliSeconds: Long)
    fun getDuration(): Long
    fun getPlayPosition(): Long
    fun isPlaying(): Boolean
    fun getPlayerView(): View?
    fun setMute(mute: Boolean)
    fun switchDefinition(defn: String)
    fun setPlayerCallback(listenerImpl: PlayerCallback)
    /**
     * Event listening is switched on and off separately from setting the callback.
     */
    fun registerEventListener()
    fun unregisterEventListener()
}
