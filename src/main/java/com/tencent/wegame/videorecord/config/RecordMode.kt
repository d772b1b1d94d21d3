package com.tencent.wegame.videorecord.config

/** 录制画质：三档预设，或 SELF 自定义分辨率、码率、GOP 和帧率 */
enum class RecordMode(val value: Int) {
    LOW(0),
    MEDIUM(1),
    HIGH(2),
    SELF(3)
}
