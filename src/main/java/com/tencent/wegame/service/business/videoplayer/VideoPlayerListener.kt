/*
 * Receives the video's new width and height when they change.
 */
package com.tencent.wegame.service.business.videoplayer

interface VideoPlayerListener {
    fun onVideoSizeChanged(width: Int, height: Int)
}
