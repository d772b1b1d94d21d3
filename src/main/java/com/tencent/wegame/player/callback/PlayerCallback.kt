package com.tencent.wegame.player.callback

/** 播放器回调 */
interface PlayerCallback {
    fun onPrepared()
    fun onPlayStart()
    fun onLoading()
    fun onLoadFinish()
    fun onComplete()
    fun onError(errorCode: Int, errorType: Int, url: String?)
    fun onDestroy()
}
