/*
 * Holds record settings copied from a Builder. The private constructor means instances come only
 * from Builder.build, and the vals do not change afterwards. Being Serializable lets the config
 * travel as an Intent extra, as the preview activity's start does.
 */
package com.tencent.wegame.videorecord.config

import java.io.Serializable

/** 录制参数，时长单位为毫秒 */
class RecordConfig private constructor(builder: Builder) : Serializable {
    val minDuration = builder.minDuration
    val maxDuration = builder.maxDuration
    val recordMode = builder.recordMode
    val recordSpeed = builder.recordSpeed
    val aspectRatio = builder.aspectRatio
    val resolution = builder.resolution
    val videoBitrate = builder.videoBitrate
    val videoGop = builder.videoGop
    val videoFps = builder.videoFps
    val isFrontCamera = builder.frontCamera

    enum class AspectRatio(val value: Int) { RATIO_9_16(0), RATIO_3_4(1), RATIO_1_1(2) }

    enum class Resolution(val value: Int) { R360P(0), R540P(1), R720P(2), R1080P(3) }

    /**
     * The fields are internal and have no setters, so only code in this module can change them
     * before build.
     */
    class Builder {
        /**
         * Durations are in milliseconds: by default a recording runs from 3 to 60 seconds.
         */
        internal var minDuration = 3000
        internal var maxDuration = 60000
        internal var recordMode = RecordMode.MEDIUM
        /** 正常速度 */
        internal var recordSpeed = 2
        internal var aspectRatio = AspectRatio.RATIO_9_16
        internal var resolution = Resolution.R720P
        internal var videoBitrate = 2400
        internal var videoGop = 3
        internal var videoFps = 20
        internal var frontCamera = false

        fun build() = RecordConfig(this)
    }
}
