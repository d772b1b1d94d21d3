package com.tencent.gameplayer.ghavplayer.event;

import android.os.Bundle;

/** 播放器事件：来源、错误码、错误类型和附加参数 */
public class PlayerEvent {

    public static final class ErrorCode {
        public static final int Error_PlayerError = 1;
        public static final int Error_NetWorkError = 2;
        public static final int Error_NoWifi = 3;
    }

    public enum ErrorType {
        Player,
        Network
    }

    public final Object source;
    public int errorCode = 0;
    public ErrorType errorType = ErrorType.Player;
    public Bundle extras;

    public PlayerEvent(Object source) {
        this.source = source;
    }
}
