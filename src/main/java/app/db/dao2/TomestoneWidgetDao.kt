/*
 * Stores relations between a wid and a cid in t_tomestone_widget_relations, keeping each
 * relation's TomestoneWidgetConfig as JSON text. Writes go through an anonymous insertion adapter
 * that encodes config with the default kotlinx Json instance. Reads decode that column with the
 * same instance, so both sides depend on the same TomestoneWidgetConfig shape. Deletes use two
 * nested SharedSQLiteStatement classes keyed by wid or by cid; each statement is acquired, run in
 * a transaction and released in a finally block.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.dto.TomestoneWidgetConfigConverter
import app.dto.TomestoneWidgetRelationDto
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class TomestoneWidgetDao(val db: RoomDatabase): TomestoneStore {
    val converter = TomestoneWidgetConfigConverter()
    /**
     * Uses INSERT OR REPLACE, so a relation that conflicts with a stored one on a unique
     * constraint overwrites it.
     */
    val insertAdapter = object : EntityInsertionAdapter<TomestoneWidgetRelationDto>(db) {
        override fun createQuery(): String = "INSERT OR REPLACE INTO `t_tomestone_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"

        override fun bind(
            stmt: SupportSQLiteStatement,
            entity: TomestoneWidgetRelationDto
        ) {
            val wid: String? = entity.wid
            if (wid == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindString(1, wid)
            }
            val cid: String? = entity.cid
            if (cid == null) {
                stmt.bindNull(2)
            } else {
                stmt.bindString(2, cid)
            }
            // The config goes into the third column as its JSON encoding from the default Json
            // instance, the same one that getList and getByCid decode with.
            val _tmp: String? = Json.encodeToString(entity.config)
            if (_tmp == null) {
                stmt.bindNull(3)
            } else {
                stmt.bindString(3, _tmp)
            }
        }

    }
    val deleteByWidStatement = DeleteByWidStatement(db)
    val deleteByCidStatement = DeleteByCidStatement(db)

    /**
     * Deletes every relation with the given cid. cid is non-null here, so the statement is always
     * bound with a string.
     */
    override fun deleteByCid(cid: String){
        db.assertNotSuspendingTransaction()
        val stmt = deleteByCidStatement.acquire()
        stmt.bindString(1, cid)
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteByCidStatement.release(stmt)
        }


    }

    /**
     * Collects every relation for the cid in cursor order. An unknown cid yields an empty list,
     * not null.
     */
    override fun getList(cid: String): ArrayList<TomestoneWidgetRelationDto> {
        val sql = "SELECT * FROM t_tomestone_widget_relations WHERE cid = ?"
        val stmt = RoomSQLiteQuery.acquire(sql, 1)
        stmt.bindString(1, cid)
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val cursor = query(db, stmt, false)
            try {
                val cursorWid = getColumnIndexOrThrow(cursor, "wid")
                val cursorCid = getColumnIndexOrThrow(cursor, "cid")
                val cursorConfig = getColumnIndexOrThrow(cursor, "config")
                val result: ArrayList<TomestoneWidgetRelationDto> =
                    ArrayList<TomestoneWidgetRelationDto>(cursor.count)
                while (cursor.moveToNext()) {
                    val entity = TomestoneWidgetRelationDto().apply {
                        this.wid = cursor.getString(cursorWid)
                        this.cid = cursor.getString(cursorCid)
                        // Decoding throws on text that is not valid TomestoneWidgetConfig JSON.
                        // The exception skips setTransactionSuccessful, so the finally blocks
                        // close the cursor and end the transaction without success.
                        this.config = Json.decodeFromString<TomestoneWidgetConfig>(
                            cursor.getString(cursorConfig)
                        )
                    }
                    result.add(entity)
                }
                db.setTransactionSuccessful()
                return result
            } finally {
                cursor.close()
                stmt.release()
            }
        } finally {
            db.endTransaction()
        }

    }

    /**
     * Looks up at most one relation by wid. A null wid binds NULL, which matches no row, so the
     * result is null.
     */
    override fun getByCid(wid: String?): TomestoneWidgetRelationDto? {
        val sql = "SELECT * FROM t_tomestone_widget_relations WHERE `wid` = ? LIMIT 1"
        val stmt = RoomSQLiteQuery.acquire(sql, 1)
        if (wid == null) {
            stmt.bindNull(1)
        } else {
            stmt.bindString(1, wid)
        }
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val cursor = query(db, stmt, false)
            try {
                val cursorWid = getColumnIndexOrThrow(cursor, "wid")
                val cursorCid = getColumnIndexOrThrow(cursor, "cid")
                val cursorConfig = getColumnIndexOrThrow(cursor, "config")
                var result: TomestoneWidgetRelationDto? = null
                if (cursor.moveToFirst()) {
                    result = TomestoneWidgetRelationDto().apply {
                        this.wid = cursor.getString(cursorWid)
                        this.cid = cursor.getString(cursorCid)
                        this.config = Json.decodeFromString<TomestoneWidgetConfig>(
                            cursor.getString(cursorConfig)
                        )
                    }
                }
                db.setTransactionSuccessful()
                return result
            } finally {
                cursor.close()
                stmt.release()
            }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Deletes the relation rows whose wid equals the argument.
     */
    override fun removeByKey(wid: String){
        db.assertNotSuspendingTransaction()
        val stmt = deleteByWidStatement.acquire()
        stmt.bindString(1, wid)
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteByWidStatement.release(stmt)
        }
    }

    /**
     * Writes all items in one transaction. A call with no items commits without writing, and a
     * failure on any item rolls back the ones before it.
     */
    override fun insertAll(vararg items: TomestoneWidgetRelationDto){
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertAdapter.insert(items)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Both statements take one string placeholder, which their callers bind at position 1.
     */
    class DeleteByWidStatement(db: RoomDatabase): SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM t_tomestone_widget_relations WHERE wid = ?"

    }
    class DeleteByCidStatement(db: RoomDatabase): SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM t_tomestone_widget_relations WHERE cid = ?"

    }

}
