/*
 * Carries one player event: a fixed source plus mutable error details and extras, with the error
 * type defaulting to Player until it is set.
 */
package com.tencent.gameplayer.ghavplayer.event;

import android.os.Bundle;

/** 播放器事件：来源、错误码、错误类型和附加参数 */
public class PlayerEvent {

    public enum ErrorCode {
        Error_PlayerError,
        Error_NetWorkError,
        Error_NoWifi
    }

    public enum ErrorType {
        Player,
        Network
    }

    public final Object source;
    public ErrorCode errorCode;
    public ErrorType errorType = ErrorType.Player;
    public Bundle extras;

    public PlayerEvent(Object source) {
        this.source = source;
    }
}
