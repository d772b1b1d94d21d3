/*
 * Reads and writes rows of the SQLite contact table, mapping each column to one SuperContact
 * field. Saving inserts with CONFLICT_REPLACE, so a row that conflicts with an existing one
 * replaces it instead of failing. Lookup is by id and yields null when no row matches.
 */
package app.im.contact.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.tencent.wg.im.contact.entity.SuperContact

class ContactDao(private val db: SQLiteOpenHelper) {
    fun saveContact(contact: SuperContact) {
        val values = ContentValues().apply {
            put("id", contact.id)
            put("type", contact.type)
            put("nick", contact.nick)
            put("logo_url", contact.logoUrl)
            put("extra1", contact.extra1)
            put("extra2", contact.extra2)
            put("extra3", contact.extra3)
            put("owner_id", contact.ownerId)
            put("relation_status", contact.contactRelationStatus)
            put("relation_type", contact.contactRelationType)
        }
        // REPLACE writes every column from the given object, so any field left unset on it
        // overwrites the stored value.
        db.writableDatabase.insertWithOnConflict("contact", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
    /**
     * use closes the cursor on every path, including the early null return when the query finds no
     * row.
     */
    fun getContact(contactId: String): SuperContact? =
        db.readableDatabase.query("contact", null, "id = ?", arrayOf(contactId), null, null, null).use { c ->
            if (!c.moveToFirst()) return null
            // Only the first matching row is read; getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing.
            SuperContact().apply {
                id = c.getString(c.getColumnIndexOrThrow("id"))
                type = c.getInt(c.getColumnIndexOrThrow("type"))
                nick = c.getString(c.getColumnIndexOrThrow("nick"))
                logoUrl = c.getString(c.getColumnIndexOrThrow("logo_url"))
                extra1 = c.getString(c.getColumnIndexOrThrow("extra1"))
                extra2 = c.getString(c.getColumnIndexOrThrow("extra2"))
                extra3 = c.getString(c.getColumnIndexOrThrow("extra3"))
                ownerId = c.getString(c.getColumnIndexOrThrow("owner_id"))
                contactRelationStatus = c.getInt(c.getColumnIndexOrThrow("relation_status"))
                contactRelationType = c.getInt(c.getColumnIndexOrThrow("relation_type"))
            }
        }
}
