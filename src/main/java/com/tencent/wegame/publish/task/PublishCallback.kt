/*
 * PublishTask passes the reply's iid to onSuccess.
 */
package com.tencent.wegame.publish.task

/** 发布结果，在主线程回调 */
interface PublishCallback {
    fun onSuccess(topicId: String)

    fun onFailure(code: Int, msg: String)

    fun onProgress(progress: Int, total: Int)
}
