/*
 * Kinds of video source given to setDataSource and getPlayType.
 */
package com.tencent.wegame.service.business.videoplayer

enum class VideoType {
    VIDEO_TYPE_VOD,
    VIDEO_TYPE_OFFLINE,
    VIDEO_TYPE_LIVE,
    VIDEO_TYPE_URL,
    VIDEO_TYPE_URL_LIVE
}
