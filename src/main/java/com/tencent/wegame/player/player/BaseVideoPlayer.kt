/*
 * Shared base for players that implement VideoPlayer. It records what is playing and the settings,
 * and turns VideoPlayer calls into abstract steps that a subclass fills in. Opening binds
 * listeners and then opens the media, attaching to a layout creates the player, and pause, resume
 * and release call the playback steps. Subclasses report back through notifyPrepared,
 * notifyCompletion and handleError, which set the state and tell each state listener.
 * SurfaceController keeps the video currently on the surface.
 */
package com.tencent.wegame.player.player

import android.app.Activity
import android.view.ViewGroup
import com.tencent.wegame.service.business.videoplayer.VideoPlayer
import com.tencent.wegame.service.business.videoplayer.VideoPlayerListener
import com.tencent.wegame.service.business.videoplayer.VideoType
import com.tencent.wegame.video.framework.PlayerConfig
import com.tencent.wegame.videoplayer.common.player.PlayVideoInfo
import com.tencent.wegame.videoplayer.common.player.PlayerStates
import java.util.Properties
import lib.framework.common.log.Logger as AppLog

/** 正在播放的视频 */
class VideoModel(val videoSource: PlayVideoInfo?)

/** 记录当前挂在画面上的视频 */
class SurfaceController {
    var attached: VideoModel? = null
        private set

    fun attach(model: VideoModel?) {
        attached = model
    }

    /**
     * Clears only when the given model is the one attached, compared by identity, so a late
     * release for an older video leaves a newer one in place.
     */
    fun release(model: VideoModel?) {
        if (attached === model) {
            attached = null
        }
    }
}

/**
 * 播放器基类：打开视频、挂到布局、状态与错误处理；具体播放交给子类。
 * Positions and durations are in milliseconds.
 */
abstract class BaseVideoPlayer(private val baseActivity: Activity?) : VideoPlayer {

    var videoType: VideoType = VideoType.VIDEO_TYPE_URL
        private set
    var videoModel: VideoModel? = null
        private set
    /**
     * Saved on pause and set to zero on completion; it is public, so other code may also set it.
     */
    var currentPosition: Long = 0
    var videoContainer: ViewGroup? = null
        private set
    /**
     * Starts as a fresh config; setConfig may set it to null, which setAutoPlay then replaces with
     * a new one.
     */
    var playerConfig: PlayerConfig? = PlayerConfig()
        private set
    var isMuted = false
        private set
    var surfaceController: SurfaceController? = SurfaceController()
    var analyticsParams = Properties()
        private set

    private var status = 0
    private var state = PlayerStates.PlayerState.IDLE
    /**
     * True from openVideo until release; resume does nothing while it is false.
     */
    private var opened = false
    /**
     * Listeners run in the order they were added, on whichever thread calls setState.
     */
    private val stateListeners = ArrayList<(PlayerStates.PlayerState) -> Unit>()
    private var sizeListener: VideoPlayerListener? = null

    abstract fun setMuted(muted: Boolean)
    abstract fun applyConfig(config: PlayerConfig?)
    abstract fun openMedia()
    abstract fun pausePlayback()
    abstract fun stopPlayback()
    abstract fun bindListener()
    abstract fun resumePlayback()
    abstract fun releasePlayer()
    abstract fun startPlayback()
    abstract fun initPlayer()
    abstract fun switchDefinition(defn: String)

    fun updateMuted(muted: Boolean) {
        isMuted = muted
    }

    fun setConfig(config: PlayerConfig?) {
        playerConfig = config
    }

    fun setVideoInfo(videoInfo: PlayVideoInfo?) {
        videoModel = VideoModel(videoInfo)
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    fun getState() = state

    fun setState(state: PlayerStates.PlayerState) {
        this.state = state
        stateListeners.forEach { it(state) }
    }

    fun addStateListener(listener: (PlayerStates.PlayerState) -> Unit) {
        stateListeners.add(listener)
    }

    /**
     * The type, video info and analytics are stored before bindListener and openMedia, so those
     * steps can read them. opened is set only after openMedia returns, so if that call throws, the
     * player stays closed.
     */
    open fun openVideo(
        activity: Activity,
        uin: String?,
        videoInfo: PlayVideoInfo,
        videoType: VideoType,
        map: HashMap<String, Any>
    ) {
        this.videoType = videoType
        setVideoInfo(videoInfo)
        analyticsParams = Properties().apply {
            // Each value is stored as its string form, and video_type is put last, so it overrides
            // any video_type key in the map.
            map.forEach { (key, value) -> put(key, value.toString()) }
            put("video_type", videoType.name)
        }
        bindListener()
        openMedia()
        opened = true
    }

    /**
     * The container is stored before initPlayer so that initPlayer can read it.
     */
    override fun attachToLayout(activity: Activity?, videoLayoutView: ViewGroup) {
        videoContainer = videoLayoutView
        initPlayer()
    }

    /** A URL type plays the address; the other types take it as the vid. */
    override fun setDataSource(url: String, videoType: VideoType) {
        // Only the two URL types count as addresses. E.g. "abc" with a vid type gives vid "abc"
        // plus a default definition holding "abc". "abc" with a URL type gives no vid, and the
        // address is held only in the default definition.
        val isUrl = videoType == VideoType.VIDEO_TYPE_URL || videoType == VideoType.VIDEO_TYPE_URL_LIVE
        val info = PlayVideoInfo(if (isUrl) null else url, listOf(PlayVideoInfo.Definition(DEFAULT_DEFINITION, url)))
        // Without an activity the call returns without opening anything.
        openVideo(baseActivity ?: return, null, info, videoType, HashMap())
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        // Keeps an existing config and changes only autoPlay, creating a config first if it was
        // null.
        playerConfig = (playerConfig ?: PlayerConfig()).also { it.autoPlay = autoPlay }
    }

    override fun pause() {
        // The position is recorded before the subclass pauses playback.
        currentPosition = getPlayPostion()
        pausePlayback()
    }

    override fun resume() {
        if (opened) {
            resumePlayback()
        }
    }

    override fun release() {
        // Stops before releasing, then marks the player closed, so resume does nothing until the
        // next openVideo.
        stopPlayback()
        releasePlayer()
        opened = false
    }

    override fun setOnVideoSizeChangedListener(listener: VideoPlayerListener) {
        sizeListener = listener
    }

    /** Starts at once when auto-play is on and nothing plays yet. */
    fun notifyPrepared() {
        setState(PlayerStates.PlayerState.VIDEO_PREPARED)
        // A null config counts as auto-play off.
        if (playerConfig?.autoPlay == true && !isPlaying()) {
            startPlayback()
        }
    }

    fun notifyCompletion() {
        // Reset before the state changes, so listeners that read currentPosition see 0.
        currentPosition = 0
        setState(PlayerStates.PlayerState.COMPLETION)
    }

    /**
     * Logs and sets the ERROR state; the player is not stopped or released here.
     */
    fun handleError(what: Int, model: Int, message: String) {
        AppLog.error("BaseVideoPlayer", "play error what:$what model:$model $message")
        setState(PlayerStates.PlayerState.ERROR)
    }

    companion object {
        const val DEFAULT_DEFINITION = "default"
    }
}
