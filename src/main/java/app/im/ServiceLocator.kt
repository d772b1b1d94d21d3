/*
 * Process-wide singleton holding one conversation data source, message cache and contact
 * repository, each created when the object is first used. It also has nullable slots for a
 * conversation cache, a message store and the conversation web service.
 */
package app.im

import app.im.contact.api.ContactRepository
import app.im.contact.impl.ContactRepositoryImpl
import app.im.conversation.datasource.ConversationCache
import app.im.conversation.datasource.ConversationDataSource
import app.im.conversation.datasource.impl.ConversationDataSourceImpl
import app.im.web.ConversationWebService
import app.im.message.cache.MessageCache
import app.im.message.cache.MessageStore
import app.im.message.cache.impl.MessageCacheImpl

object ServiceLocator {
    val conversationDataSource: ConversationDataSource = ConversationDataSourceImpl()
    val messageCache: MessageCache = MessageCacheImpl()
    val contactRepository: ContactRepository = ContactRepositoryImpl()
    /**
     * May stay null; ConversationRepository reads it with a safe call when filtering, so with no
     * cache nothing is skipped.
     */
    var conversationCache: ConversationCache? = null
        private set
    var messageStore: MessageStore? = null
        private set
    // set by the Application at start
    var conversationWebService: ConversationWebService? = null
}
