/*
 * Reports an outcome as one call carrying a success flag and a conversation list.
 */
package app.im.conversation.datasource

import com.tencent.wg.im.conversation.entity.SuperConversation

interface ConversationCallback {
    fun onResult(success: Boolean, conversations: List<SuperConversation>)
}
