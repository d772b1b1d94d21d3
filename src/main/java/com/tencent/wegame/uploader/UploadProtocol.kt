/*
 * Sends one file per call, with the name, app id and content as query parameters. UploadRsp
 * returns the url, which Gson maps by field name, and the size.
 */
package com.tencent.wegame.uploader

import com.google.gson.annotations.SerializedName
import com.network.http.BaseResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** 文件上传接口：文件内容作为请求体 */
interface UploadProtocol {
    @POST("upload")
    fun upload(
        @Query("name") name: String,
        @Query("app_id") appId: String,
        @Query("content") content: String,
        @Body file: RequestBody
    ): Call<UploadRsp>

    class UploadRsp : BaseResponse() {
        var url: String = ""
        @SerializedName("size")
        var size: Long = 0
    }
}
