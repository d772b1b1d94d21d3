package com.tencent.wegame.cloudplayer

/** 云播放页的播放器 */
typealias CloudVideoPlayer = com.tencent.wegame.player.player.TCloudVideoPlayer
