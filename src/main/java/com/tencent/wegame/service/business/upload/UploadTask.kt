/*
 * A cancellable single upload; its callback reports bytes sent against the total, then either a
 * URL with a size or a code with a message.
 */
package com.tencent.wegame.service.business.upload

/** 单个文件的上传任务 */
interface UploadTask {
    fun upload(file: String, callback: Callback)

    fun cancel()

    /** 在主线程回调 */
    interface Callback {
        fun onProgress(sent: Long, total: Long)

        fun onSuccess(url: String, size: Long)

        fun onFailure(code: Int, msg: String)
    }
}
