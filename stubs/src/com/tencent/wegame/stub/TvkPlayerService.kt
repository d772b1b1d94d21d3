// Stand-in for the TVK player SDK behind GhTvkPlayerServiceProtocol (not served; a renderer): it
// decodes nothing. An opened vid or URL is prepared on the main looper, plays for 60 s on its clock
// and then reports buffer end, as the real player reports the end of a video.
package com.tencent.wegame.stub

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import com.tencent.wegame.player.TvkPlayer
import com.tencent.wegame.player.listener.PlayerEventListener
import com.tencent.wegame.player.listener.PlayerStateListener
import com.tencent.wegame.service.business.GhTvkPlayerServiceProtocol
import com.tencent.wegame.service.business.videoplayer.VideoType

class TvkPlayerService : GhTvkPlayerServiceProtocol {

    override fun createPlayer(activity: Activity?): TvkPlayer = Player(activity)

    override fun getPlayType(videoType: VideoType): Int = videoType.ordinal + 1

    private class Player(activity: Activity?) : TvkPlayer {
        private val handler = Handler(Looper.getMainLooper())
        private val view = activity?.let { FrameLayout(it).apply { setBackgroundColor(Color.BLACK) } }
        private var listener: PlayerEventListener? = null
        private var source: String? = null
        private var position = 0L
        private var startedAt = -1L
        private val end = Runnable {
            startedAt = -1
            position = DURATION
            listener?.onBufferEnd()
        }

        override fun setPlayOptions(args: Bundle) {}
        override fun setEventListener(listener: PlayerEventListener) { this.listener = listener }
        override fun setStateListener(listener: PlayerStateListener) {}
        override fun reset() = stop()
        override fun clearState() { position = 0 }

        override fun openVid(vid: String, startPosition: Long, skipEndPosition: Long) = open(vid, startPosition)

        override fun openUrl(url: String, startPosition: Long, skipEndPosition: Long) = open(url, startPosition)

        private fun open(source: String, startPosition: Long) {
            if (source.isEmpty()) {
                handler.post { listener?.onError(1, 0, "no source") }
                return
            }
            this.source = source
            position = startPosition
            handler.post { listener?.onVideoPrepared() }
        }

        override fun start() {
            if (source == null || isPlaying()) return
            startedAt = SystemClock.uptimeMillis()
            handler.postDelayed(end, DURATION - position)
            listener?.onPlayStart()
        }

        override fun pause() {
            position = getPlayPosition()
            startedAt = -1
            handler.removeCallbacks(end)
        }

        override fun resume() = start()

        override fun stop() {
            pause()
            source = null
        }

        override fun release() {
            stop()
            listener = null
        }

        override fun seekTo(position: Long) {
            val playing = isPlaying()
            pause()
            this.position = position.coerceIn(0, DURATION)
            if (playing) start()
        }

        override fun getDuration() = if (source == null) 0 else DURATION

        override fun getPlayPosition() =
            if (startedAt < 0) position else minOf(DURATION, position + SystemClock.uptimeMillis() - startedAt)

        override fun isPlaying() = startedAt >= 0

        override fun getView(): View? = view
        /**
         * A definition is ignored here, while the real player switches the video to that quality.
         */
        override fun setDefinition(definition: String) {}
        /**
         * Muting is ignored here, while the real player turns its sound off or back on.
         */
        override fun setMuted(muted: Boolean) {}
    }

    private companion object {
        const val DURATION = 60_000L
    }
}
