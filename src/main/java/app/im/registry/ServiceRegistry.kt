/*
 * Builds the IM database and its two DAOs in open and hands the DAOs out; both getters return null
 * before open has run.
 */
package app.im.registry

import android.content.Context
import app.im.contact.dao.ContactDao
import app.im.conversation.dao.ConversationDao

/** 提供 IM 的 DAO；open 之前没有 */
object ServiceRegistry {

    private var database: ImDatabase? = null
    private var contactDao: ContactDao? = null
    private var conversationDao: ConversationDao? = null

    @Synchronized
    fun open(context: Context) {
        database?.close()
        // The application context is kept, so the helper does not hold on to an Activity passed
        // in.
        val db = ImDatabase(context.applicationContext)
        database = db
        contactDao = ContactDao(db)
        conversationDao = ConversationDao(db)
    }

    fun getContactDao(): ContactDao? = contactDao

    fun getConversationDao(): ConversationDao? = conversationDao
}
