/*
 * Declares an empty marker interface; it has no members to implement.
 */
package app.im.conversation.datasource

interface ConversationDataSource
