/*
 * Sends debug and warning messages to LogConfig.logSink when one is set, and otherwise to
 * android.util.Log; LogSink is the interface that such a sink implements.
 */
package com.tencent.wegame.autoplay.util

import android.util.Log
import com.tencent.wegame.autoplay.LogConfig

/**
 * 自动播放日志输出器。
 *
 * 统一入口：优先走 [LogConfig.logSink]（已设置时），
 * 未设置则降级到 android.util.Log。本类只封装 debug/warn 两档日志。
 */
internal object AutoPlayLogger {

    fun logDebug(tag: String, msg: String) {
        if (LogConfig.logSink != null) {
            LogConfig.logSink!!.d(tag, msg)
        } else {
            Log.d(tag, msg)
        }
    }

    fun logWarn(tag: String, msg: String) {
        if (LogConfig.logSink != null) {
            LogConfig.logSink!!.w(tag, msg)
        } else {
            Log.w(tag, msg)
        }
    }

    /**
     * 日志输出器接口
     */
    interface LogSink {
        /**
         * d and w receive the tag and message unchanged from logDebug and logWarn.
         */
        fun d(tag: String, msg: String)
        fun w(tag: String, msg: String)
    }
}
