/*
 * Exposes LiveData's protected setValue so the repository can publish results; setValue must be
 * called on the main thread.
 */
package app.im.conversation.repository

import androidx.lifecycle.LiveData
import com.tencent.wg.im.conversation.entity.ConversationResult

class ConversationLiveData : LiveData<ConversationResult>() {
    fun updateConversations(data: ConversationResult) {
        super.setValue(data)
    }
}
