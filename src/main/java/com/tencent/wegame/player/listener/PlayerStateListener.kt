package com.tencent.wegame.player.listener

/** 播放器状态监听 */
interface PlayerStateListener
