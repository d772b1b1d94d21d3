/*
 * Plays the single video passed in the launching intent. initPlayer reads the serialized VideoInfo
 * extra and finishes early if it is absent. Otherwise it builds the layout, the player, a playback
 * reporter, and a PlayerController configured with control-bar and progress-bar plugins, then
 * loads the URL with auto-play. The video area starts at landscape size and grows to full screen
 * height once the player reports a portrait frame. Lifecycle callbacks pause, resume and release
 * the player, and back presses in landscape go to the controller.
 */
package com.tencent.wegame.cloudplayer

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import com.tencent.wegame.core.util.DisplayUtils as ScreenSizeUtil
import lib.framework.common.log.Logger as CloudPlayerLogger
import com.tencent.wegame.cloudplayer.service.PlaybackReporter
import com.tencent.wegame.cloudplayer.view.PlayerController
import com.tencent.wegame.cloudplayer.view.PlayerViewConfig
import com.tencent.wegame.cloudplayer.view.controlbar.ControlBarPlugin
import com.tencent.wegame.cloudplayer.view.progressbar.ProgressBarPlugin
import com.tencent.wegame.core.appbase.BaseActivity
import com.tencent.wegame.service.business.videoplayer.VideoInfo
import com.tencent.wegame.service.business.videoplayer.VideoPlayer
import com.tencent.wegame.service.business.videoplayer.VideoPlayerListener
import com.tencent.wegame.service.business.videoplayer.VideoType

class CloudPlayerActivity : BaseActivity() {

    /**
     * Set in initPlayer only after the intent has been parsed; it stays null if parsing fails.
     */
    private var player: VideoPlayer? = null

    private var playerController: PlayerController? = null

    private var videoInfo: VideoInfo? = null

    /**
     * The container whose width and height are rewritten to switch between the fixed landscape
     * height and full screen height.
     */
    private var adjustVideoLayout: View? = null

    override fun initPlayer() {
        super.initPlayer()
        if (!parseVideoInfo()) {
            CloudPlayerLogger.logWarn(TAG, "parseParam failed")
            finish()
            return
        }

        setContentView(LayoutRes.activity_cloud_player_with_introduction)
        adjustVideoLayout = findViewById(IdRes.ajust_video_layout)
        player = CloudVideoPlayer(this)
        // No reference to the reporter is kept here; it is constructed with the player and then
        // dropped.
        PlaybackReporter(player as CloudVideoPlayer)
        // Landscape sizing is applied before any video size is known, so the area starts at the
        // fixed landscape height.
        setLandscapeLayout()
        player!!.setOnVideoSizeChangedListener(object : VideoPlayerListener {
            override fun onVideoSizeChanged(width: Int, height: Int) {
                // A taller-than-wide frame such as 720x1280 expands the area to screen height; a
                // square or wider frame such as 1280x720 goes to the controller instead.
                if (height > width) {
                    setPortraitLayout()
                } else {
                    playerController!!.onLandscapeVideo(videoInfo!!)
                }
            }

        })
        val cfgBuilder = PlayerViewConfig.Builder()
        cfgBuilder.setControlBar(ControlBarPlugin::class.java)
        cfgBuilder.setProgressBar(ProgressBarPlugin::class.java)
        val viewCfg = cfgBuilder.build()
        val rootView: View = findViewById<View>(IdRes.videoplayer_rootview)
        val layout: View = findViewById(IdRes.ajust_video_layout)
        playerController = PlayerController(this, player!!, rootView, layout, viewCfg)

        playerController!!.setVideoInfo(videoInfo)

        // Playback is requested only after the controller has been built and given the video info.
        player!!.setDataSource(videoInfo!!.url, VideoType.VIDEO_TYPE_URL)
        player!!.setAutoPlay(true)
        // Keeps the screen on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun parseVideoInfo(): Boolean {
        val intent = getIntent()
        // Only the videoInfo extra is read; without it the method returns false, and initPlayer
        // finishes the activity.
        if (intent.hasExtra("videoInfo")) {
            videoInfo = intent.getSerializableExtra("videoInfo") as VideoInfo
            return videoInfo!=null
        }
        return false
    }

    override fun onBackPressed() {
        // In landscape the controller receives the back press instead of the activity closing.
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerController!!.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // 参数解析失败时 finish() 提前返回，播放器与控制器均未创建
        player?.release()
        playerController?.release()
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
        // Pausing and resuming follow the activity lifecycle, so playback stops while the activity
        // is not in the foreground.
        player!!.pause()
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        player!!.resume()
    }

    private fun setLandscapeLayout() {
        adjustVideoLayout!!.getLayoutParams().width = ScreenSizeUtil.getScreenWidth(this)
        adjustVideoLayout!!.getLayoutParams().height = resources.getDimensionPixelSize(DimenRes.videoplayer_landscape_height)
        // Both sizing methods change the existing LayoutParams in place, so requestLayout is
        // needed for the new size to be measured.
        adjustVideoLayout!!.requestLayout()
    }

    private fun setPortraitLayout() {
        adjustVideoLayout!!.getLayoutParams().width = ScreenSizeUtil.getScreenWidth(this)
        // A portrait video gets the full screen height rather than the fixed landscape dimension.
        adjustVideoLayout!!.getLayoutParams().height = ScreenSizeUtil.getScreenHeight(this)
        adjustVideoLayout!!.requestLayout()
    }

    companion object {

        private val TAG = "CloudPlayerActivity"
    }
}
