/*
 * Picks the app-specific external movies directory and falls back to internal files when
 * getExternalFilesDir returns null because shared storage is unavailable.
 */
package com.tencent.wegame.autoplay

import android.os.Environment
import com.tencent.wegame.core.AppContext

object StorageUtil {
    /** 录制视频的输出目录 */
    @JvmStatic
    fun getVideoOutputDir(): String {
        val context = AppContext.get()
        return (context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir).path
    }
}
