/*
 * Lists the eleven kinds of player event that PlayerEventBus.post takes alongside a PlayerEvent.
 */
package com.tencent.gameplayer.ghavplayer.event;

/** 播放器事件类型 */
public enum EventType {
    VideoPrepared,
    VideoPlayStart,
    VideoPlayPause,
    VideoPlayStop,
    VideoPlayLoading,
    VideoPlayLoadFinish,
    VideoPlayComplete,
    VideoPlayError,
    VideoSeekComplete,
    VideoDefnChanged,
    VideoPlayerDestroy
}
