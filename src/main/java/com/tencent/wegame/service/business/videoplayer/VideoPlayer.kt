/*
 * Playback contract over a URL and its VideoType. It attaches the picture to a ViewGroup, controls
 * pause, resume, seek and release, reports duration and position as Long, and passes size changes
 * to a VideoPlayerListener.
 */
package com.tencent.wegame.service.business.videoplayer

import android.app.Activity
import android.view.ViewGroup

/** 视频播放器：数据源、自动播放、播放控制和进度 */
interface VideoPlayer {
    fun setDataSource(url: String, videoType: VideoType)
    fun setAutoPlay(autoPlay: Boolean)
    fun attachToLayout(activity: Activity?, videoLayoutView: ViewGroup)
    fun pause()
    fun resume()
    fun release()
    fun isPlaying(): Boolean
    fun getDuration(): Long
    fun getPlayPostion(): Long
    fun seekTo(mSec: Long?)
    fun setOnVideoSizeChangedListener(listener: VideoPlayerListener)
}
