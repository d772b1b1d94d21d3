/*
 * Adapts a TCloudPlayer obtained through ServiceLocator to the BaseVideoPlayer contract, so the
 * shared framework can drive it with open, pause, resume, seek, mute and release calls. openVideo
 * runs the base setup first. prepareAndPlay then packs mute, autoplay, route and the first usable
 * definition into a Bundle, prepares the player and mounts its view in videoContainer. Player
 * callbacks arrive at the nested TCloudPlayerEvents, which wraps most of them in small Runnables
 * posted to the main thread. Position and duration are multiplied by 1000 on the way out, and
 * seekTo divides by 1000 on the way in.
 */
package com.tencent.wegame.player.player

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.wegame.player.TCloudPlayer
import com.tencent.wegame.player.listener.PlayerEventAdapter
import com.tencent.wegame.service.business.GhTCloudPlayerServiceProtocol
import com.tencent.wegame.video.framework.Analytics
import com.tencent.wegame.video.framework.PlayerConfig
import com.tencent.wegame.videoplayer.common.player.PlayVideoInfo
import com.tencent.wegame.videoplayer.common.player.PlayerStates
import com.tencent.wegame.service.business.videoplayer.VideoType
import com.tencent.wegame.core.utils.thread.MainThread as UiThread
import core.service.router.registry.ServiceLocator
import lib.framework.common.log.Logger as AppLog

/**
 * player stays null when no GhTCloudPlayerServiceProtocol is registered; every call then does
 * nothing through safe calls, and the getters fall back to 0 or false.
 */
open class TCloudVideoPlayer(activity: Activity?) : BaseVideoPlayer(activity) {
    private val listener: PlayerEventAdapter

    private var player: TCloudPlayer? = null

    private val route = "default_route"

    private var activity: Activity? = activity

    /**
     * listener is created here but only handed to the player in bindListener, so callbacks reach
     * TCloudPlayerEvents only after that runs.
     */
    init {
        val tcloudPlayerService = ServiceLocator.get(GhTCloudPlayerServiceProtocol::class.java)
        player = tcloudPlayerService?.createPlayer(this.activity)
        listener = TCloudPlayerEvents(this)
    }

    override fun setMuted(muted: Boolean) {
        // The flag is recorded in the base state first, so prepareAndPlay later reads it as isMute
        // even when player is null.
        updateMuted(muted)
        player?.setMute(muted)
    }

    override fun applyConfig(config: PlayerConfig?) {
        super.setConfig(config)
    }

    override fun openVideo(
        activity: Activity,
        uin: String?,
        videoInfo: PlayVideoInfo,
        videoType: VideoType,
        map: HashMap<String, Any>
    ) {
        super.openVideo(activity, uin, videoInfo, videoType, map)
        prepareAndPlay(videoInfo)
    }

    /**
     * The source comes from play options, so opening only stops what played before and reports.
     */
    override fun openMedia() {
        player?.stop()
        Analytics.report(activity, "framework_video_video_play", analyticsParams)
    }

    override fun pausePlayback() {
        player?.pause()
    }

    override fun stopPlayback() {
        player?.stop()
    }

    override fun bindListener() {
        player?.setPlayerCallback(listener)
        player?.registerEventListener()
    }

    /**
     * Reports the same play event as openMedia, so each resume is counted as a play.
     */
    override fun resumePlayback() {
        player?.resume()
        Analytics.report(activity, "framework_video_video_play", analyticsParams)
    }

    override fun releasePlayer() {
        // Unregisters before release, reversing the two calls made in bindListener.
        player?.unregisterEventListener()
        player?.release()
    }

    override fun getDuration(): Long {
        // The raw value is multiplied by 1000: a player value of 90 returns 90000, and a missing
        // player returns 0.
        var duration = player?.getDuration() ?: 0L
        duration *= 1000
        return duration
    }

    override fun getPlayPostion(): Long {
        var playPostion = player?.getPlayPosition() ?: 0L
        playPostion *= 1000
        return playPostion
    }

    override fun startPlayback() {
        player?.start()
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying() ?: false
    }

    override fun initPlayer() {
        // Returns early without attaching anything when the player has no view; otherwise the view
        // fills videoContainer at MATCH_PARENT.
        player?.let { player ->
            val playerView = player.getPlayerView() ?: return
            playerView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            playerView.visibility = View.VISIBLE
            // Failures from addView, such as a view that already has a parent, are printed and
            // swallowed so prepareAndPlay still completes.
            try {
                videoContainer?.addView(playerView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called from openVideo after the base class has stored its state, so isMuted and playerConfig
     * are read here; playerConfig and its autoPlay must be non-null or the !! throws.
     */
    private fun prepareAndPlay(videoInfo: PlayVideoInfo) {
        setVideoInfo(videoInfo)
        val args = Bundle()
        args.putBoolean("isMute", isMuted)
        args.putBoolean("isAutoPlay", playerConfig?.autoPlay!!)
        args.putString("route", route)
        // Picks the first definition whose name and playUrl are both non-empty: for [("", u1),
        // (hd, u2), (sd, u3)] the bundle gets hd and u2. If none qualifies, the bundle carries no
        // definition or playUrl; a null list throws before prepare.
        if (videoInfo.definitions != null) {
            for (definition in videoInfo.definitions!!) {
                if (!TextUtils.isEmpty(definition.definition) && !TextUtils.isEmpty(definition.playUrl)) {
                    args.putString("definition", definition.definition)
                    args.putString("playUrl", definition.playUrl)
                    break
                }
            }
        } else throw NullPointerException()
        // The view is mounted only after prepare has received the bundle.
        player?.prepare(args)
        initPlayer()
    }

    override fun switchDefinition(defn: String) {
        player?.switchDefinition(defn)
    }

    override fun attachToLayout(activity: Activity?, videoLayoutView: ViewGroup) {
        // Moves the state to VIDEO_PREPARED before the base class attaches the view.
        setState(PlayerStates.PlayerState.VIDEO_PREPARED)
        super.attachToLayout(activity, videoLayoutView)
    }

    override fun seekTo(mSec: Long?) {
        // Integer division drops the remainder, so 90500 seeks to 90; null seeks to 0.
        player?.seekTo((mSec ?: 0L) / 1000)
    }

    /**
     * Holds the outer player and turns each callback into a Runnable posted through UiThread,
     * except onSurfaceDestroyed, which releases the surface on the calling thread.
     */
    class TCloudPlayerEvents(player: TCloudVideoPlayer?) : PlayerEventAdapter() {
        private var player: TCloudVideoPlayer? = player

        override fun onVideoPrepared() {
            UiThread.post(TCloudPreparedTask(this))
        }

        override fun onVideoReady() {
            UiThread.post(TCloudVideoReadyTask(this))
        }

        override fun onSurfaceDestroyed() {
            AppLog.info("MediaPlayerMgr", "VideoView onSurfaceDestory ")
            // Releases surfaceController against the current videoModel; nothing happens when the
            // player or its controller is null.
            if (player?.surfaceController != null) {
                player?.surfaceController?.release(player?.videoModel)
            }
        }

        override fun onSurfaceCreated() {
            UiThread.post(TCloudSurfaceCreatedTask(this))
        }

        /**
         * Buffer end is treated as playback completion and triggers notifyCompletion.
         */
        override fun onBufferEnd() {
            UiThread.post(TCloudCompletionTask(this))
        }

        override fun onPlayStart() {
            UiThread.post(TCloudPlayStartTask(this))
        }

        override fun onError(what: Int, model: Int, message: String) {
            UiThread.post(TCloudErrorTask(this, what, model, message))
        }

        /**
         * Prepared and surface-created run the same steps: notifyPrepared, then status 2.
         */
        private class TCloudPreparedTask(events: TCloudPlayerEvents?) : Runnable {
            private var events: TCloudPlayerEvents? = events

            override fun run() {
                events?.player?.notifyPrepared()
                events?.player?.setStatus(2)
            }

        }


        /**
         * Attaches the surface to the current videoModel, then sets status 1 only when autoPlay is
         * true; a null or false autoPlay leaves the status unchanged.
         */
        private class TCloudVideoReadyTask(events: TCloudPlayerEvents?) : Runnable {
            private var events: TCloudPlayerEvents? = events
            override fun run() {
                if (events?.player?.surfaceController != null) {
                    events?.player?.surfaceController?.attach(events?.player?.videoModel)
                }
                events?.player?.playerConfig?.autoPlay?.let {
                    if (it) {
                        events?.player?.setStatus(1)
                    }
                }
            }

        }

        private class TCloudSurfaceCreatedTask(events: TCloudPlayerEvents?) : Runnable {
            private var events: TCloudPlayerEvents? = events

            override fun run() {
                events?.player?.notifyPrepared()
                events?.player?.setStatus(2)
            }

        }

        private class TCloudCompletionTask(events: TCloudPlayerEvents?) : Runnable {
            private var events: TCloudPlayerEvents? = events
            override fun run() {
                events?.player?.notifyCompletion()
            }
        }

        /**
         * Repeats the surface attach from the ready task without touching the status.
         */
        private class TCloudPlayStartTask(events: TCloudPlayerEvents?) : Runnable {
            private var events: TCloudPlayerEvents? = events
            override fun run() {
                if (events?.player?.surfaceController != null) {
                    events?.player?.surfaceController?.attach(events?.player?.videoModel)
                }
            }
        }

        /**
         * Copies the error fields at callback time so handleError receives them on the main
         * thread.
         */
        private class TCloudErrorTask(
            events: TCloudPlayerEvents?,
            what: Int,
            model: Int,
            message: String
        ) : Runnable {
            private var events: TCloudPlayerEvents? = events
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
