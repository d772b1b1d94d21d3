/*
 * Declares two conversation backend calls: a list fetch that answers through a success-or-failure
 * callback, and an unread-count update that returns nothing to the caller.
 */
package app.im.web

import app.im.common.CachePolicy
import com.tencent.wg.im.conversation.entity.SuperConversation

/** 会话的后台接口 */
interface ConversationWebService {

    fun fetchConversations(userId: String, cachePolicy: CachePolicy, callback: ConversationWebCallback)

    fun updateUnreadNum(conversationId: String, unreadNum: Int)

    interface ConversationWebCallback {
        fun onSuccess(conversations: List<SuperConversation>)

        fun onFailure(code: Int, message: String?)
    }
}
