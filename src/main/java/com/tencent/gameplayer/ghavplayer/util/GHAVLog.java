/*
 * Static helpers that write error and warning lines to the Android log, using the tag "GHAVPlayer"
 * when the given tag is null or empty.
 */
package com.tencent.gameplayer.ghavplayer.util;

import android.text.TextUtils;
import android.util.Log;

public class GHAVLog {

    // 打印error级别日志，tag为空时使用默认tag
    public static void logError(String tag, String content) {
        String tempTag = tag;
        // TextUtils.isEmpty treats null and "" the same.
        if (TextUtils.isEmpty(tempTag)) {
            tempTag = "GHAVPlayer";
        }
        Log.e(tempTag, content);
    }

    // 打印warning级别日志，tag为空时使用默认tag
    public static void logWarning(String tag, String content) {
        String tempTag = tag;
        if (TextUtils.isEmpty(tempTag)) {
            tempTag = "GHAVPlayer";
        }
        Log.w(tempTag, content);
    }
}
