/*
 * Chooses an upload path from its inputs, then posts the moment through MomentProtocol and reports
 * to a PublishCallback. Images win over a video: when both are given, only the images are
 * uploaded, in one batch through the uploader service, and the video path is ignored. A video
 * alone is uploaded through an UploadTask, and with neither the post starts at once. The running
 * flag ties the steps together: publish sets it; cancel, fail and a successful post clear it. Each
 * callback checks the flag first, so nothing reaches the caller after a cancel or after the first
 * result.
 */
package com.tencent.wegame.publish.task

import android.content.Context
import app.im.common.CachePolicy
import com.tencent.wegame.core.ProtocolFactory
import com.tencent.wegame.publish.moment.MomentPublishInfo
import com.tencent.wegame.service.business.BuildConfigServiceProtocol
import com.tencent.wegame.service.business.upload.UploadCallback
import com.tencent.wegame.service.business.upload.UploadResult
import com.tencent.wegame.service.business.upload.UploadTask
import com.tencent.wegame.upload.FileUploaderServiceProtocol
import core.service.router.registry.ServiceLocator
import lib.net.request.Callback
import lib.net.request.NetworkRequests
import retrofit2.Call

/**
 * Publishes one moment: uploads its images or its video first, then posts the moment. Progress
 * is reported for the upload; after cancel nothing more is reported.
 */
class PublishTask {

    /**
     * Volatile so a write from cancel is seen by callbacks that run on another thread.
     */
    @Volatile
    private var running = false
    /**
     * Set only on the video path; the image batch returns no handle, so for images cancel acts
     * only through the running flag.
     */
    private var uploadTask: UploadTask? = null
    /**
     * The in-flight publish request, kept so cancel can abort it.
     */
    private var call: Call<MomentProtocol.PublishRsp>? = null

    fun isRunning() = running

    /**
     * Clears running before cancelling, so any callback that still arrives from the upload or the
     * request returns without reporting.
     */
    fun cancel() {
        running = false
        uploadTask?.cancel()
        call?.cancel()
    }

    fun publish(
        context: Context,
        imagePaths: List<String>,
        videoPath: String,
        title: String,
        videoDuration: Long,
        info: MomentPublishInfo,
        callback: PublishCallback
    ) {
        // Set before any upload starts, since every callback drops its result while this is false.
        running = true
        val uploader = ServiceLocator.get(FileUploaderServiceProtocol::class.java)
        // Local shorthand: the two-argument call forwards to the six-argument private post with
        // the fixed moment, title, duration and callback.
        fun post(images: List<String>, videoUrl: String) = post(info, title, images, videoUrl, videoDuration, callback)
        when {
            imagePaths.isNotEmpty() -> uploader.uploadImages(context, info.content, imagePaths.toMutableList(),
                ServiceLocator.get(BuildConfigServiceProtocol::class.java).getAppId(),
                object : UploadCallback<UploadResult> {
                    override fun onProgress(finished: Int, total: Int) {
                        if (running) callback.onProgress(finished, total)
                    }

                    override fun onComplete(result: UploadResult) {
                        if (!running) return
                        // One failed file fails the whole publish with ERR_UPLOAD and the batch's
                        // error text; on success, the URLs are posted with no video.
                        if (result.isSuccess()) post(result.urls, "") else fail(callback, ERR_UPLOAD, result.errorMsg)
                    }
                })
            // Keeping the task lets cancel stop the video transfer.
            videoPath.isNotEmpty() -> uploadTask = uploader.uploadFile(context, videoPath, object : UploadTask.Callback {
                override fun onProgress(sent: Long, total: Long) {
                    // Scales bytes to a percent out of 100, and the total > 0 guard avoids
                    // dividing by zero. Example: 3,000,000 of 12,000,000 bytes sent reports (25,
                    // 100).
                    if (running && total > 0) callback.onProgress((sent * 100 / total).toInt(), 100)
                }

                override fun onSuccess(url: String, size: Long) {
                    if (running) post(emptyList(), url)
                }

                override fun onFailure(code: Int, msg: String) {
                    // Video failures keep the uploader's own code and message, while image
                    // failures use ERR_UPLOAD.
                    if (running) fail(callback, code, msg)
                }
            })
            else -> post(emptyList(), "")
        }
    }

    private fun post(info: MomentPublishInfo, title: String, images: List<String>, videoUrl: String,
                     videoDuration: Long, callback: PublishCallback) {
        val body = MomentProtocol.PublishBody(info.userId, info.gameId, info.content, title, info.topics,
            info.voteCard?.options, info.categoryTag?.id, images, videoUrl, videoDuration)
        val call = ProtocolFactory.retrofit().create(MomentProtocol::class.java).publish(body)
        // Stored before execute, so a cancel that arrives while the request is in flight can abort
        // it.
        this.call = call
        NetworkRequests.instance.execute(call, CachePolicy.NetworkOnly, object : Callback<MomentProtocol.PublishRsp> {
            override fun onSuccess(call: Call<MomentProtocol.PublishRsp>, response: MomentProtocol.PublishRsp) {
                // Drops a reply that lands after cancel; clearing running before notifying makes
                // isRunning read false inside onSuccess.
                if (!running) return
                running = false
                callback.onSuccess(response.iid)
            }

            override fun onFailure(call: Call<MomentProtocol.PublishRsp>, errCode: Int, errMsg: String, error: Throwable?) {
                if (running) fail(callback, errCode, errMsg)
            }
        })
    }

    /**
     * Clears running before notifying, so isRunning already reads false inside onFailure and later
     * callbacks are muted.
     */
    private fun fail(callback: PublishCallback, code: Int, msg: String) {
        running = false
        callback.onFailure(code, msg)
    }

    private companion object {
        /**
         * Code passed to onFailure when any image in the batch failed; video and network failures
         * pass their own codes.
         */
        const val ERR_UPLOAD = -10
    }
}
