/*
 * Re-exports six view ids from the app's R class; PlayerController looks up video_layout through
 * this class.
 */
package com.tencent.wegame.cloudplayer;

import com.tencent.wegame.R;

/** View ids of the player and record screens. */
public final class IdRes {
    public static final int video_layout = R.id.video_layout;
    public static final int ajust_video_layout = R.id.ajust_video_layout;
    public static final int videoplayer_rootview = R.id.videoplayer_rootview;
    public static final int nav_back_btn_layout = R.id.nav_back_btn_layout;
    public static final int video_view = R.id.video_view;
    public static final int mask = R.id.mask;
}
