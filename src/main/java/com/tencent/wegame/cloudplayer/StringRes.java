/*
 * Re-exports eight string resource ids from the app's R class, each constant named after its
 * resource.
 */
package com.tencent.wegame.cloudplayer;

import com.tencent.wegame.R;

/** Texts of the record screen. */
public final class StringRes {
    public static final int record_tips_2 = R.string.record_tips_2;
    public static final int ok = R.string.ok;
    public static final int common_cancel = R.string.common_cancel;
    public static final int t_c_video_record_activity = R.string.t_c_video_record_activity;
    public static final int t_c_video_record_activity_1 = R.string.t_c_video_record_activity_1;
    public static final int t_c_video_record_activity_2 = R.string.t_c_video_record_activity_2;
    public static final int record_err_tips = R.string.record_err_tips;
    public static final int record_err_tips_2 = R.string.record_err_tips_2;
}
