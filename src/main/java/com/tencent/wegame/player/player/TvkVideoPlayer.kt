/*
 * Adapts a TvkPlayer from ServiceLocator to BaseVideoPlayer, opening either by video id or by URL
 * depending on videoType. openVideo first hands the player a Bundle of options and stores the
 * first definition URL, then delegates to the base class. openMedia later resets the player and
 * opens the source from currentPosition. Callbacks reach TvkPlayerEvents, which forwards only
 * prepared, buffer-end and error events to the main thread and ignores the rest. Durations,
 * positions and seek targets pass through without scaling.
 */
package com.tencent.wegame.player.player

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.tencent.wegame.player.TvkPlayer
import com.tencent.wegame.player.listener.PlayerEventListener
import com.tencent.wegame.player.listener.PlayerStateListener
import com.tencent.wegame.service.business.GhTvkPlayerServiceProtocol
import com.tencent.wegame.video.framework.Analytics
import com.tencent.wegame.video.framework.PlayerConfig
import com.tencent.wegame.videoplayer.common.player.PlayVideoInfo
import com.tencent.wegame.service.business.videoplayer.VideoType
import com.tencent.wegame.core.utils.thread.MainThread as UiThread
import core.service.router.registry.ServiceLocator
import lib.framework.common.log.Logger as AppLog

open class TvkVideoPlayer(activity: Activity?) : BaseVideoPlayer(activity) {
    private val listener: PlayerEventListener

    private var activity: Activity? = activity

    /**
     * Empty until openVideo stores the first definition's playUrl; openMedia skips URL types while
     * it stays empty.
     */
    private var url = ""

    private var player: TvkPlayer? = null

    init {
        val tvkPlayerService =
            ServiceLocator.get(GhTvkPlayerServiceProtocol::class.java)
        player = tvkPlayerService?.createPlayer(this.activity)
        listener = TvkPlayerEvents(this)
    }

    /**
     * Resets the player first. VOD, OFFLINE and LIVE open by vid, using an empty string when
     * videoModel or its source is null, while URL and URL_LIVE open url; both start from
     * currentPosition. An empty url returns before the analytics report, while any other videoType
     * only reports.
     */
    override fun openMedia() {
        player?.reset()
        if (videoType === VideoType.VIDEO_TYPE_VOD || videoType === VideoType.VIDEO_TYPE_OFFLINE || videoType === VideoType.VIDEO_TYPE_LIVE) {
            player?.clearState()
            player?.openVid(videoModel?.videoSource?.vid ?: "", currentPosition, 0)
            AppLog.info("nora_video", "openMediaPlayer mCurrentPostion :$currentPosition")

        } else if (videoType === VideoType.VIDEO_TYPE_URL || videoType === VideoType.VIDEO_TYPE_URL_LIVE) {
            if (TextUtils.isEmpty(url)) return
            player?.clearState()
            player?.openUrl(url, currentPosition, 0)
        }
        Analytics.report(activity, "framework_video_video_play", analyticsParams)
    }

    override fun pausePlayback() {
        player?.pause()
    }

    override fun stopPlayback() {
        player?.stop()
    }

    override fun bindListener() {
        player?.setEventListener(listener)
    }

    override fun resumePlayback() {
        player?.resume()
    }

    override fun releasePlayer() {
        player?.release()
    }

    override fun openVideo(
        activity: Activity,
        uin: String?,
        videoInfo: PlayVideoInfo,
        videoType: VideoType,
        map: HashMap<String, Any>
    ) {
        // Options and url are set before super.openVideo runs.
        val args = Bundle()
        args.putString("uin", uin)
        args.putString("loginCookie", "")
        val tvkPlayerService =
            ServiceLocator.get(GhTvkPlayerServiceProtocol::class.java)
        // playType comes from the service for this videoType, or 0 when the service is missing.
        args.putInt("playType", tvkPlayerService?.getPlayType(videoType) ?: 0)
        // 设置播放源
        if (!TextUtils.isEmpty(videoInfo.vid) &&
            (videoType === VideoType.VIDEO_TYPE_LIVE || videoType === VideoType.VIDEO_TYPE_VOD)
        ) {
            // vid is written as both vid and cid only for LIVE and VOD with a non-empty vid;
            // OFFLINE and URL types get neither key.
            args.putString("vid", videoInfo.vid)
            args.putString("cid", videoInfo.vid)
        }
        player?.setPlayOptions(args)
        // Takes the first definition's playUrl even if it is empty; a null or empty list leaves
        // url empty.
        url = videoInfo.definitions?.firstOrNull()?.playUrl ?: ""
        super.openVideo(activity, uin, videoInfo, videoType, map)
    }

    override fun seekTo(mSec: Long?) {
        // Passes the value unchanged, unlike the TCloud wrapper's division by 1000; null seeks to
        // 0.
        player?.seekTo(mSec ?: 0L)
    }

    override fun getDuration(): Long {
        return player?.getDuration() ?: 0
    }

    override fun getPlayPostion(): Long {
        return player?.getPlayPosition() ?: 0
    }

    override fun startPlayback() {
        player?.start()
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying() ?: false
    }

    override fun initPlayer() {
        // Installs a state listener with no overrides, paints the container black and mounts the
        // player view at MATCH_PARENT; any exception in these steps is logged with its message and
        // not rethrown.
        try {
            player?.setStateListener(object : PlayerStateListener {

            })
            videoContainer?.setBackgroundColor(Color.BLACK)
            val mediaParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Nothing is added when the player or its view is null.
            player?.getView()?.apply {
                this.layoutParams = mediaParams
                this.visibility = View.VISIBLE
                videoContainer?.addView(this)
            }
        } catch (e: Exception) {
            AppLog.error("MediaPlayerMgr", "initPlayer " + e.message)
        }
    }

    override fun switchDefinition(defn: String) {
        player?.setDefinition(defn)
    }

    override fun applyConfig(config: PlayerConfig?) {
        super.setConfig(config)
    }

    override fun setMuted(muted: Boolean) {
        updateMuted(muted)
        player?.setMuted(muted)
    }

    /**
     * Only onVideoPrepared, onBufferEnd and onError do work, each posting a Runnable through
     * UiThread that reaches the outer player. Prepared calls notifyPrepared without setting a
     * status.
     */
    class TvkPlayerEvents(player: TvkVideoPlayer?) :
        PlayerEventListener {
        private var player: TvkVideoPlayer? = player
        override fun onVideoPrepared() {
            AppLog.info("nora_video", "onVideoPrepared")
            UiThread.post(TvkPreparedTask(this))
        }

        override fun onVideoReady() {

        }

        override fun onPlayStart() {

        }

        override fun onSurfaceDestroyed() {

        }

        override fun onSurfaceCreated() {
        }

        override fun onBufferEnd() {
            // Buffer end is reported as completion.
            UiThread.post(TvkCompletionTask(this))
        }

        override fun onError(what: Int, model: Int, message: String) {
            AppLog.error("nora_video", "onError model:$model;what:$what")
            UiThread.post(TvkErrorTask(this, what, model, message))
        }

        private class TvkPreparedTask(events: TvkPlayerEvents?) : Runnable {
            private var events: TvkPlayerEvents? = events
            override fun run() {
                events?.player?.notifyPrepared()
            }
        }

        private class TvkCompletionTask(events: TvkPlayerEvents?) : Runnable {
            private var events: TvkPlayerEvents? = events
            override fun run() {
                events?.player?.notifyCompletion()
            }
        }

        /**
         * Holds what, model and message so handleError gets the values captured when the error
         * arrived.
         */
        private class TvkErrorTask(
            events: TvkPlayerEvents?,
            what: Int,
            model: Int,
            message: String
        ) : Runnable {
            private var events: TvkPlayerEvents? = events
            private var what: Int = what
            private var model: Int = model
            private var message: String = message
            override fun run() {
                events?.player?.let {
                    it.handleError(what, model, message)
                }
            }
        }
    }
}
