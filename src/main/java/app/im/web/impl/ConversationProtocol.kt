/*
 * Retrofit description of two POST endpoints under im/conversation, whose request fields get their
 * JSON names from Gson's SerializedName.
 */
package app.im.web.impl

import com.google.gson.annotations.SerializedName
import com.network.http.BaseResponse
import com.tencent.wg.im.conversation.entity.SuperConversation
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ConversationProtocol {

    @POST("im/conversation/list")
    fun list(@Body body: ListRequest): Call<ListResponse>

    @POST("im/conversation/unread")
    fun updateUnread(@Body body: UnreadRequest): Call<BaseResponse>

    class ListRequest(@SerializedName("user_id") val userId: String)

    class ListResponse : BaseResponse() {
        // Null when the answer has no list field; ConversationWebServiceImpl turns that into an
        // empty list.
        var list: List<SuperConversation>? = null
    }

    /**
     * Serialized with the keys session_id and unread_num, although the Kotlin property is called
     * conversationId.
     */
    class UnreadRequest(
        @SerializedName("session_id") val conversationId: String,
        @SerializedName("unread_num") val unreadNum: Int
    )
}
