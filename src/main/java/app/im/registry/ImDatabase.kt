/*
 * Wraps the SQLite file im.db at schema version 1, which SQLiteOpenHelper opens only when a
 * database is first requested.
 */
package app.im.registry

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** IM 本地存储：联系人和会话 */
class ImDatabase(context: Context) : SQLiteOpenHelper(context, "im.db", null, 1) {

    /**
     * SQLiteOpenHelper calls this once, when im.db does not exist yet, so both tables are created
     * together here.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE contact (id TEXT PRIMARY KEY, type INTEGER, nick TEXT, logo_url TEXT," +
                " extra1 TEXT, extra2 TEXT, extra3 TEXT, owner_id TEXT, relation_status INTEGER, relation_type INTEGER)"
        )
        // 会话整体以 JSON 存放
        db.execSQL("CREATE TABLE conversation (id TEXT PRIMARY KEY, data TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
