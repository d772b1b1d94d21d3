/*
 * Declares a single Boolean test that an implementation applies to one SuperConversation at a
 * time.
 */
package app.im.conversation.datasource

import com.tencent.wg.im.conversation.entity.SuperConversation

interface ConversationCache {
    /** 缓存列表中不展示的会话 */
    fun shouldSkip(conversation: SuperConversation): Boolean
}
