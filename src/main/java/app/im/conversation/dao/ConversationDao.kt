package app.im.conversation.dao

import com.tencent.wg.im.conversation.entity.SuperConversation

class ConversationDao {
        fun getConversations(): List<SuperConversation>? {
            throw NullPointerException()
        }
        fun deleteConversation(conversationId: String) {
            throw NullPointerException()
        }
        fun updateUnreadNum(conversationId: String, unreadNum: Int) {
            throw NullPointerException()
        }
        fun getConversation(conversationId: String): SuperConversation? {
            throw NullPointerException()
        }
}
