/*
 * Three playback states: playing, paused and stopped.
 */
package com.tencent.gameplayer.ghavplayer.model;

public enum PlayState {
    PLAYSTATE_PLAYING,
    PLAYSTATE_PAUSE,
    PLAYSTATE_STOP
}
