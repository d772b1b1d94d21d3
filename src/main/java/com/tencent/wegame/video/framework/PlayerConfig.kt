package com.tencent.wegame.video.framework

/** 播放器配置 */
class PlayerConfig(var autoPlay: Boolean = false)
