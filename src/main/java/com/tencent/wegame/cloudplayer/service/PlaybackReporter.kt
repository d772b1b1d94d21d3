/*
 * Registers a state listener on the player at construction. Every state change it receives is
 * reported as a cloud_player_state event carrying the state name and the current position as text.
 */
package com.tencent.wegame.cloudplayer.service

import com.tencent.wegame.cloudplayer.CloudVideoPlayer
import com.tencent.wegame.video.framework.Analytics
import java.util.Properties

/** 把播放器的状态变化（就绪、结束、出错）上报 */
class PlaybackReporter(player: CloudVideoPlayer) {
    init {
        player.addStateListener { state ->
            Analytics.report(null, "cloud_player_state", Properties().apply {
                put("state", state.name)
                put("position", player.getPlayPostion().toString())
            })
        }
    }
}
