/*
 * Defines the publish call. PublishTask fills a PublishBody from the moment and the uploaded image
 * or video URLs, then posts it. The reply's iid is what PublishTask hands to onSuccess.
 */
package com.tencent.wegame.publish.task

import com.google.gson.annotations.SerializedName
import com.network.http.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 发布动态 */
interface MomentProtocol {
    @POST("moment/publish")
    fun publish(@Body body: PublishBody): Call<PublishRsp>

    /**
     * voteOptions and categoryId are null when the moment has no vote card or tag; images is empty
     * and videoUrl blank when that media was not uploaded.
     */
    class PublishBody(
        @SerializedName("user_id") val userId: String,
        @SerializedName("game_id") val gameId: Int,
        @SerializedName("content") val content: String,
        @SerializedName("title") val title: String,
        @SerializedName("topics") val topics: List<String>,
        @SerializedName("vote_options") val voteOptions: List<String>?,
        @SerializedName("category_id") val categoryId: String?,
        @SerializedName("images") val images: List<String>,
        @SerializedName("video_url") val videoUrl: String,
        @SerializedName("video_duration") val videoDuration: Long
    )

    class PublishRsp : BaseResponse() {
        @SerializedName("iid")
        var iid: String = ""
    }
}
