/*
 * Runs the batch on a background executor and sends each file in turn with a blocking Retrofit
 * call. Every outcome is collected in one UploadResult, and progress and the result are posted to
 * the main thread.
 */
package com.tencent.wegame.uploader.image

import android.content.Context
import app.im.executor.AppExecutors
import com.tencent.wegame.core.ProtocolFactory
import com.tencent.wegame.core.utils.thread.MainThread
import com.tencent.wegame.service.business.upload.UploadCallback
import com.tencent.wegame.service.business.upload.UploadResult
import com.tencent.wegame.uploader.UploadProtocol
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

/** 逐张上传图片（带上文字内容和 appId），每张结束报进度，全部结束报结果 */
class ImageUploader(
    private val context: Context,
    private val pathList: List<String>,
    private val content: String,
    private val appId: String,
    private val callback: UploadCallback<UploadResult>
) {
    fun upload() {
        // Copies the list, so later changes by the caller do not affect the batch.
        val paths = ArrayList(pathList)
        AppExecutors.getInstance().backgroundExecutor().execute {
            val result = UploadResult()
            val protocol = ProtocolFactory.retrofit().create(UploadProtocol::class.java)
            paths.forEachIndexed { index, path ->
                try {
                    val file = File(path)
                    val body = RequestBody.create(MediaType.parse("image/*"), file.readBytes())
                    val response = protocol.upload(file.name, appId, content, body).execute()
                    val rsp = response.body()
                    // A reply counts as a success only if it has a body and result 0.
                    if (rsp != null && rsp.result == 0) {
                        result.urls.add(rsp.url)
                    } else {
                        result.failedPaths.add(path)
                        // Overwritten on each failure, so the result keeps only the last failure's
                        // text.
                        result.errorMsg = rsp?.errmsg ?: response.message()
                    }
                } catch (e: Exception) {
                    // A missing file or a network error fails only this path, and the loop goes
                    // on.
                    result.failedPaths.add(path)
                    result.errorMsg = e.toString()
                }
                // Posted for failures too. With three paths where the second fails, the caller
                // sees (1,3), (2,3) and (3,3), then two URLs and one failed path.
                MainThread.post { callback.onProgress(index + 1, paths.size) }
            }
            MainThread.post { callback.onComplete(result) }
        }
    }
}
