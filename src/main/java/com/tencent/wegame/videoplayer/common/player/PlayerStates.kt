/*
 * Holds the PlayerState enum of four playback stages.
 */
package com.tencent.wegame.videoplayer.common.player

class PlayerStates {
    enum class PlayerState {
        IDLE,
        VIDEO_PREPARED,
        COMPLETION,
        ERROR
    }
}
