/*
 * Stores each conversation as one row of the conversation table, holding its id and a Gson JSON
 * copy of the whole object in the data column. Reads deserialize that JSON back into
 * SuperConversation. Unread-count changes are a read-modify-write through getConversation and
 * saveConversation.
 */
package app.im.conversation.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.tencent.wg.im.conversation.entity.SuperConversation

class ConversationDao(private val db: SQLiteOpenHelper) {
        private val gson = Gson()

        fun getConversations(): List<SuperConversation>? {
            // The code shown always returns a list, which is empty when the table has no rows, in
            // cursor order.
            return db.readableDatabase.query("conversation", arrayOf("data"), null, null, null, null, null).use { c ->
                val list = ArrayList<SuperConversation>()
                while (c.moveToNext()) {
                    list.add(gson.fromJson(c.getString(0), SuperConversation::class.java))
                }
                list
            }
        }
        fun deleteConversation(conversationId: String) {
            db.writableDatabase.delete("conversation", "id = ?", arrayOf(conversationId))
        }
        fun updateUnreadNum(conversationId: String, unreadNum: Int) {
            // Does nothing when no row has this id; otherwise the whole object is rewritten with
            // the new count.
            val conversation = getConversation(conversationId) ?: return
            conversation.unReadNum = unreadNum
            saveConversation(conversation)
        }
        fun getConversation(conversationId: String): SuperConversation? {
            return db.readableDatabase.query("conversation", arrayOf("data"), "id = ?", arrayOf(conversationId), null, null, null).use { c ->
                if (c.moveToFirst()) gson.fromJson(c.getString(0), SuperConversation::class.java) else null
            }
        }
        /**
         * With CONFLICT_REPLACE, a row that conflicts with this one is replaced rather than
         * raising an error, so the stored JSON is the object as passed.
         */
        fun saveConversation(conversation: SuperConversation) {
            val values = ContentValues().apply {
                put("id", conversation.id)
                put("data", gson.toJson(conversation))
            }
            db.writableDatabase.insertWithOnConflict("conversation", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
}
