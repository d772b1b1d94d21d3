/*
 * Callback for an updated message, passed with the conversation it belongs to.
 */
package app.im.common

import com.tencent.wg.im.conversation.entity.SuperConversation
import com.tencent.wg.im.message.entity.SuperMessage

interface MessageListener {
    fun onMessageUpdated(
        message: SuperMessage,
        conversation: SuperConversation
    )

}
