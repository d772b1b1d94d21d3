/*
 * A class with no body that only implements the empty ConversationDataSource interface.
 */
package app.im.conversation.datasource.impl

import app.im.conversation.datasource.ConversationDataSource

class ConversationDataSourceImpl : ConversationDataSource
