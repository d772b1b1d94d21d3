/*
 * Generic over the result type; ImageUploader completes with an UploadResult.
 */
package com.tencent.wegame.service.business.upload

/** 批量上传的进度与结果，在主线程回调 */
interface UploadCallback<T> {
    fun onProgress(finished: Int, total: Int)

    fun onComplete(result: T)
}
