/*
 * Re-exports three string resource ids from the app's R class as constants for the player code.
 */
package com.tencent.gameplayer.ghavplayer.res;

import com.tencent.wegame.R;

/** 播放器提示文字的资源 id */
public final class StringRes {
    public static final int unknown_video_source = R.string.unknown_video_source;
    public static final int networkerror_please_retry = R.string.networkerror_please_retry;
    public static final int illegal_url = R.string.illegal_url;
}
