/*
 * Streams one file as a raw request body on a background executor and reports through
 * UploadTask.Callback on the main thread. Progress is counted inside the body's writeTo, so it
 * follows the bytes actually written to the sink. The call and canceled fields are shared by
 * upload and cancel, so a cancel made before or after the call is created still stops it.
 */
package com.tencent.wegame.uploader.ugc_video

import android.content.Context
import app.im.executor.AppExecutors
import com.tencent.wegame.R
import com.tencent.wegame.core.ProtocolFactory
import com.tencent.wegame.core.utils.thread.MainThread
import com.tencent.wegame.service.business.upload.UploadTask
import com.tencent.wegame.uploader.UploadProtocol
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import retrofit2.Call
import java.io.File

/** 上传一个文件（如录制的视频），按已发送字节报进度 */
class UgcVideoUploader(private val context: Context) : UploadTask {

    /**
     * Both fields are volatile because cancel runs on the caller's thread while the upload work
     * runs on the executor.
     */
    @Volatile
    private var call: Call<UploadProtocol.UploadRsp>? = null
    @Volatile
    private var canceled = false

    override fun upload(file: String, callback: UploadTask.Callback) {
        val source = File(file)
        // A missing path or a directory fails at once with ERR_NO_FILE, and no request is made.
        if (!source.isFile) {
            MainThread.post { callback.onFailure(ERR_NO_FILE, context.getString(R.string.upload_file_missing)) }
            return
        }
        val body = object : RequestBody() {
            override fun contentType() = MediaType.parse("application/octet-stream")

            // Reports the file's length, so the request is sent with a fixed size.
            override fun contentLength() = source.length()

            override fun writeTo(sink: BufferedSink) {
                val total = source.length()
                var sent = 0L
                source.inputStream().use { input ->
                    val buffer = ByteArray(CHUNK)
                    while (true) {
                        // Each read returns at most CHUNK bytes. A 150 KiB file takes at least
                        // three reads, for example with 64, 128 and 150 KiB sent.
                        val read = input.read(buffer)
                        if (read < 0) break
                        sink.write(buffer, 0, read)
                        sent += read
                        // Copied into a val so that each posted lambda reports the count at this
                        // chunk, not whatever value sent holds when the lambda runs.
                        val progress = sent
                        MainThread.post { callback.onProgress(progress, total) }
                    }
                }
            }
        }
        AppExecutors.getInstance().backgroundExecutor().execute {
            try {
                // Only the file name is sent; the app id and content are blank here.
                val call = ProtocolFactory.retrofit().create(UploadProtocol::class.java)
                    .upload(source.name, "", "", body)
                this.call = call
                // Checked after call is stored: if cancel ran earlier, its call?.cancel saw null,
                // so this line cancels the new call.
                if (canceled) call.cancel()
                // Blocks until the reply. A cancelled call throws, and the catch turns that into
                // ERR_NETWORK.
                val response = call.execute()
                val rsp = response.body()
                MainThread.post {
                    when {
                        // With no parsed body, for example on an HTTP error, the HTTP status code
                        // and message are reported.
                        rsp == null -> callback.onFailure(response.code(), response.message())
                        // A server-side error passes its result code through; a null errmsg
                        // becomes an empty string.
                        rsp.result != 0 -> callback.onFailure(rsp.result, rsp.errmsg ?: "")
                        else -> callback.onSuccess(rsp.url, rsp.size)
                    }
                }
            } catch (e: Exception) {
                // Also catches errors that writeTo throws while reading the file.
                MainThread.post { callback.onFailure(ERR_NETWORK, e.toString()) }
            }
        }
    }

    override fun cancel() {
        canceled = true
        call?.cancel()
    }

    companion object {
        const val ERR_NO_FILE = -1
        const val ERR_NETWORK = -2
        /**
         * 64 KiB per read, which also sets how often progress is posted.
         */
        private const val CHUNK = 64 * 1024
    }
}
