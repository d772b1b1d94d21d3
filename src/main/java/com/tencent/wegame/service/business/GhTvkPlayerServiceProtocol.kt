/*
 * Creates TvkPlayer instances and accepts a null activity; it also maps each VideoType to an
 * integer play mode that the implementation defines.
 */
package com.tencent.wegame.service.business

import android.app.Activity
import com.tencent.wegame.player.TvkPlayer
import com.tencent.wegame.service.business.videoplayer.VideoType
import core.service.router.registry.BaseServiceProtocol

/** 腾讯视频播放器服务 */
interface GhTvkPlayerServiceProtocol : BaseServiceProtocol {
    fun createPlayer(activity: Activity?): TvkPlayer

    /** 播放器对该视频类型的播放方式 */
    fun getPlayType(videoType: VideoType): Int
}
