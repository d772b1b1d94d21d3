/*
 * Re-exports one dimension resource id as a constant.
 */
package com.tencent.wegame.cloudplayer;

import com.tencent.wegame.R;

public final class DimenRes {
    public static final int videoplayer_landscape_height = R.dimen.videoplayer_landscape_height;
}
