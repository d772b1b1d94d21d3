/*
 * Adapts the library's CloudVodPlayer to the app's TCloudPlayer interface and forwards player bus
 * events to a single PlayerCallback. Callers prepare with a Bundle that fills a VodConfig, then
 * call start; start and resume reapply that config and call play only when the player is not
 * already playing. Events reach the callback only between registerEventListener and
 * unregisterEventListener. After release the wrapped player is null, so later calls do nothing and
 * queries return 0 or false.
 */
package com.tencent.wegame.tcloudplayer

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.tencent.gameplayer.ghavplayer.event.EventType
import com.tencent.gameplayer.ghavplayer.event.PlayerEvent
import com.tencent.gameplayer.ghavplayer.event.PlayerEventBus
import com.tencent.gameplayer.ghavplayer.event.PlayerEventListener
import com.tencent.gameplayer.ghavplayer.model.PlayState
import com.tencent.gameplayer.ghavplayer.model.PlayerConfig
import com.tencent.gameplayer.ghavplayer.model.VodConfig
import com.tencent.gameplayer.ghavplayer.implement.CloudVodPlayer
import com.tencent.wegame.player.TCloudPlayer
import com.tencent.wegame.player.callback.PlayerCallback
import com.tencent.wegame.core.utils.thread.MainThread as UiThread

class TCloudVodPlayer(private val activity: Activity?) : TCloudPlayer,
    PlayerEventListener {
    /**
     * Route used when the prepare bundle has no route entry.
     */
    private val defaultRoute = "default_route"
    private var listener: PlayerCallback? = null
    /**
     * Set to null by release and never recreated, so every use goes through a safe call.
     */
    private var player: CloudVodPlayer? = CloudVodPlayer()
    private var playUrl:String? = null
    private var config: PlayerConfig? = VodConfig()

    override fun getDuration(): Long {
      return player?.duration ?: 0L
    }

    override fun getPlayPosition(): Long {
      return player?.currentPosition ?: 0L
    }

    override fun seekTo(milliSeconds: Long) {
      player?.seekTo(milliSeconds)
    }

    /**
     * Reapplies the config each time so values set by prepare take effect; the state check keeps
     * play from being called on a player that is already playing.
     */
    override fun start() {
      player?.applyConfig(config)
      if (player?.playState != PlayState.PLAYSTATE_PLAYING) {
        player?.play()
      }
    }

    override fun pause() {
      player?.pause()
    }

    /**
     * Same steps as start: reapply config, then play unless already playing.
     */
    override fun resume() {
      player?.applyConfig(config)
      if (player?.playState != PlayState.PLAYSTATE_PLAYING) {
        player?.play()
      }
    }

    override fun getPlayerView(): View? {
      return player?.playerView
    }

    override fun stop() {
      player?.stop()
    }

    override fun registerEventListener() {
      PlayerEventBus.register(this)
    }

    override fun isPlaying(): Boolean {
        return player?.playState == PlayState.PLAYSTATE_PLAYING
    }

    override fun switchDefinition(defn: String) {
        player?.switchDefinition(defn)
    }

    override fun unregisterEventListener() {
      PlayerEventBus.unregister(this)
    }

    /**
     * Reads isMute and isAutoPlay (false when missing), route (default_route when missing), and
     * definition and playUrl (empty when missing), keeps the URL for error reports, then
     * initializes the player with the filled config. For example, a bundle holding only playUrl
     * gives mute false, autoPlay false, route default_route and an empty definition.
     */
    override fun prepare(args: Bundle) {
      if (this.config == null) {
        this.config = VodConfig()
      }

      this.config?.let {
        it.mute = args.getBoolean("isMute")
        it.autoPlay = args.getBoolean("isAutoPlay")
        it.definition = ""
        it.route = args.getString("route", defaultRoute)
      }

      // Quality labels come from the activity's resources; with a null activity every label passed
      // is null.
      PlayerConfig.setQualityNames(
          activity?.getString(ResourceIds.video_quality_undefn),
          activity?.getString(ResourceIds.video_quality_msd),
          activity?.getString(ResourceIds.video_quality_sd),
          activity?.getString(ResourceIds.video_quality_hd),
          activity?.getString(ResourceIds.video_quality_shd),
          activity?.getString(ResourceIds.video_quality_fhd)
      )

      this.config?.let {
        it.definition = args.getString("definition", "")
      }

      this.playUrl = args.getString("playUrl", "")
      this.config?.let {
        it.url = this.playUrl
      }

      player?.initialize(activity, this.config)
    }

    /**
     * Nothing recreates the player afterwards, so this instance cannot play again.
     */
    override fun release() {
        player?.release()
        player = null
    }

    override fun setMute(mute: Boolean) {
        player?.setMute(mute)
    }

    override fun setPlayerCallback(listenerImpl: PlayerCallback) {
        this.listener = listenerImpl
    }

    /**
     * Null event types are ignored; each listed type maps to one callback, and other types do
     * nothing.
     */
    override fun onEvent(eventType: EventType?, playerEvent: PlayerEvent?) {
        if (eventType != null) {
            when (eventType) {
                EventType.VideoPlayerDestroy -> {
                    listener?.onDestroy()
                }
                EventType.VideoPrepared -> {
                    listener?.onPrepared()
                }
                EventType.VideoPlayStart -> {
                  listener?.onPlayStart()
                }
                EventType.VideoPlayLoadFinish -> {
                    listener?.onLoadFinish()
                }
                EventType.VideoPlayLoading -> {
                    listener?.onLoading()
                }
                // Passes the event's error code, the ordinal of its error type and the URL stored
                // by prepare.
                EventType.VideoPlayError -> {
                    if (listener != null) {
                        listener?.onError(playerEvent?.errorCode!!,
                                playerEvent?.errorType!!.ordinal, playUrl)
                    }
                }
                EventType.VideoPlayComplete -> {
                  // Stop and the completion callback run together on the UI thread, so the player
                  // is stopped before onComplete is called.
                  UiThread.post(Runnable {
                    player?.stop()
                    listener?.onComplete()
                  })
                }
                else -> {
                }
            }
        }
    }
}
