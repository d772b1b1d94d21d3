/*
 * A shared mutable holder for an optional log sink, null until something assigns it.
 */
package com.tencent.wegame.autoplay

import com.tencent.wegame.autoplay.util.AutoPlayLogger

/** 自动播放日志配置：设置 logSink 后日志交给它输出 */
internal object LogConfig {
    var logSink: AutoPlayLogger.LogSink? = null
}
