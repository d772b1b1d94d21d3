package com.tencent.wegame.cloudplayer;

import com.tencent.wegame.R;

/** Layouts of the player and record screens. */
public final class LayoutRes {
    public static final int activity_cloud_player_with_introduction = R.layout.activity_cloud_player_with_introduction;
    public static final int activity_tcvideo_record = R.layout.activity_tcvideo_record;
}
