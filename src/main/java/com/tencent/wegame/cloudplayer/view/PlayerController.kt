package com.tencent.wegame.cloudplayer.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.tencent.wegame.cloudplayer.IdRes
import com.tencent.wegame.core.utils.thread.MainThread
import com.tencent.wegame.service.business.videoplayer.VideoInfo
import com.tencent.wegame.service.business.videoplayer.VideoPlayer

/**
 * Puts the player into the video box and the configured plugins (each a View built from the
 * activity and the player) under it, refreshing them; back in landscape returns to portrait.
 */
class PlayerController(
    private val activity: Activity,
    private val player: VideoPlayer,
    rootView: View,
    layout: View,
    config: PlayerViewConfig
) {
    private var videoInfo: VideoInfo? = null
    val plugins: List<View>
    private val updater = object : Runnable {
        override fun run() {
            plugins.forEach { (it as? Plugin)?.refresh() }
            MainThread.getHandler().postDelayed(this, 500)
        }
    }

    init {
        player.attachToLayout(activity, layout.findViewById<ViewGroup>(IdRes.video_layout)!!)
        plugins = listOfNotNull(config.controlBar, config.progressBar).map {
            it.getConstructor(Context::class.java, VideoPlayer::class.java).newInstance(activity, player)
        }
        plugins.forEach { (rootView as ViewGroup).addView(it) }
        MainThread.post(updater)
    }

    fun setVideoInfo(videoInfo: VideoInfo?) {
        this.videoInfo = videoInfo
    }

    /** A landscape video is shown full screen. */
    fun onLandscapeVideo(videoInfo: VideoInfo) {
        setVideoInfo(videoInfo)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun onBackPressed() {
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            activity.finish()
        }
    }

    fun release() {
        MainThread.getHandler().removeCallbacks(updater)
    }

    /** A plugin shows the player's state again every half second. */
    interface Plugin {
        fun refresh()
    }
}
