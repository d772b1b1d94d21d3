/*
 * Stacks a seek bar above a time label. refresh sets the bar's range and position in milliseconds
 * from the player and writes both as minutes and seconds. When the user drags the bar, the player
 * seeks to the dragged millisecond.
 */
package com.tencent.wegame.cloudplayer.view.progressbar

import android.content.Context
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.tencent.wegame.cloudplayer.view.PlayerController
import com.tencent.wegame.service.business.videoplayer.VideoPlayer

/** 播放进度：显示位置，拖动后跳转 */
class ProgressBarPlugin(context: Context, private val player: VideoPlayer) : LinearLayout(context),
    PlayerController.Plugin {

    val seekBar = SeekBar(context)
    val timeView = TextView(context)

    init {
        orientation = VERTICAL
        addView(seekBar)
        addView(timeView)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek: refresh setting progress also fires this listener, with
                // fromUser false, and that must not seek the player back.
                if (fromUser) {
                    player.seekTo(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    override fun refresh() {
        val duration = player.getDuration()
        val position = player.getPlayPostion()
        seekBar.max = duration.toInt()
        seekBar.progress = position.toInt()
        timeView.text = "${format(position)} / ${format(duration)}"
    }

    /**
     * Minutes are not capped at 60: 3725000 ms gives 3725000 / 60000 = 62 minutes and 3725 % 60 =
     * 5 seconds, shown as 62:05.
     */
    private fun format(ms: Long) = String.format("%02d:%02d", ms / 60000, ms / 1000 % 60)
}
