/*
 * Declares the Retrofit call that posts a Param body to the tag-list endpoint and parses the reply
 * into GetGameMomentCategoryTagResult. A chosen CategoryTag's id later becomes category_id when
 * PublishTask posts a moment.
 */
package com.tencent.wegame.publish.moment.type

import com.google.gson.annotations.SerializedName
import com.network.http.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** 游戏动态的分类标签 */
interface GetGameMomentCategoryTagListProtocol {
    @POST("moment/category/tag_list")
    fun getCategoryTagList(@Body param: Param): Call<GetGameMomentCategoryTagResult>
}

class Param(
    @SerializedName("user_id") val userId: String,
    @SerializedName("game_ids") val gameIds: MutableList<String>,
    @SerializedName("page") val page: Int,
    @SerializedName("type") val type: Int
)

class CategoryTag(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
)

class GetGameMomentCategoryTagResult : BaseResponse() {
    @SerializedName("tag_list")
    private val tagList: List<CategoryTag>? = null

    /**
     * Returns an empty list when the reply had no tag_list, so callers never handle null.
     */
    fun getGameMomentCategoryTagList(): List<CategoryTag> = tagList ?: emptyList()
}
