/*
 * Implements the conversation web service by building a ConversationProtocol proxy from
 * ProtocolFactory for each request and running it through NetworkRequests with the NetworkOnly
 * policy. For the list fetch, the Retrofit callback is translated into the caller's callback: a
 * success answer becomes a list, never null, and a failure passes on its code and message. The
 * unread update gives the caller no result at all; its failures end up only in the log.
 */
package app.im.web.impl

import app.im.common.CachePolicy
import app.im.web.ConversationWebService
import com.network.http.BaseResponse
import com.tencent.wegame.core.ProtocolFactory
import lib.framework.common.log.Logger
import lib.net.request.Callback
import lib.net.request.NetworkRequests
import retrofit2.Call

/** 会话列表和未读数，走后台 HTTP 接口 */
class ConversationWebServiceImpl : ConversationWebService {

    /**
     * Looked up on every call rather than stored in a field.
     */
    private fun protocol() = ProtocolFactory.get(ProtocolFactory.ProtocolType.PROFILE)
        .create(ConversationProtocol::class.java)

    // the repository has already answered from its own cache: this goes to the network
    override fun fetchConversations(
        userId: String,
        cachePolicy: CachePolicy,
        callback: ConversationWebService.ConversationWebCallback
    ) {
        NetworkRequests.instance.execute(protocol().list(ConversationProtocol.ListRequest(userId)),
            CachePolicy.NetworkOnly, object : Callback<ConversationProtocol.ListResponse> {
                override fun onSuccess(call: Call<ConversationProtocol.ListResponse>, response: ConversationProtocol.ListResponse) {
                    // An answer without a list reaches the caller as an empty list, so callers
                    // never receive null here.
                    callback.onSuccess(response.list ?: emptyList())
                }

                override fun onFailure(call: Call<ConversationProtocol.ListResponse>, errCode: Int, errMsg: String, error: Throwable?) {
                    // The Throwable is dropped; only the code and the message reach the caller.
                    callback.onFailure(errCode, errMsg)
                }
            })
    }

    override fun updateUnreadNum(conversationId: String, unreadNum: Int) {
        NetworkRequests.instance.execute(protocol().updateUnread(ConversationProtocol.UnreadRequest(conversationId, unreadNum)),
            CachePolicy.NetworkOnly, object : Callback<BaseResponse> {
                override fun onSuccess(call: Call<BaseResponse>, response: BaseResponse) {}

                override fun onFailure(call: Call<BaseResponse>, errCode: Int, errMsg: String, error: Throwable?) {
                    // Failures are only logged under TAG, together with the conversation id, the
                    // code and the message.
                    Logger.log(TAG, "updateUnreadNum $conversationId failed: $errCode $errMsg")
                }
            })
    }

    private companion object {
        const val TAG = "ConversationWebService"
    }
}
