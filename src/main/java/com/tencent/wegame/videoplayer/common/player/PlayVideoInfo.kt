/*
 * Either field may be null; each Definition pairs a definition name with a URL.
 */
package com.tencent.wegame.videoplayer.common.player

/** 一次播放的视频：vid 或各清晰度的地址 */
class PlayVideoInfo(var vid: String? = null, var definitions: List<Definition>? = null) {
    class Definition(var definition: String?, var playUrl: String?)
}
