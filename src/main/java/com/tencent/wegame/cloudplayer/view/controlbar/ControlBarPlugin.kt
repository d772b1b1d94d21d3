/*
 * A button that toggles the player between paused and playing on each click. Its label comes from
 * isPlaying, set once at construction and again whenever refresh runs.
 */
package com.tencent.wegame.cloudplayer.view.controlbar

import android.content.Context
import android.widget.Button
import com.tencent.wegame.R
import com.tencent.wegame.cloudplayer.view.PlayerController
import com.tencent.wegame.service.business.videoplayer.VideoPlayer

/** 播放/暂停按钮 */
class ControlBarPlugin(context: Context, private val player: VideoPlayer) : Button(context), PlayerController.Plugin {

    init {
        setOnClickListener {
            if (player.isPlaying()) player.pause() else player.resume()
            // Refreshes right away, so the label follows the click without waiting for the
            // controller's next half-second refresh.
            refresh()
        }
        refresh()
    }

    override fun refresh() {
        setText(if (player.isPlaying()) R.string.player_pause else R.string.player_play)
    }
}
