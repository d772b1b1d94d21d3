package com.tencent.wegame.service.business.videoplayer

import java.io.Serializable

/** 播放页的入参：视频地址 */
class VideoInfo(var url: String = "") : Serializable
