/*
 * Stores and reads widget relation rows through Room, writing each config as JSON text with
 * ScripWidgetRelationConverter and parsing it back on load. Every write and read runs in a
 * transaction that is ended in a finally block, so a thrown error leaves nothing committed. Both
 * delete paths share one helper that borrows a reusable prepared statement and hands it back. Both
 * loads share one helper that maps cursor rows to DTOs.
 */
package app.db.dao2

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.dto.ScripWidgetRelationConverter
import app.dto.ScripWidgetRelationDto

/**
 * Room implementation of [ScripWidgetRelationDao] over t_scrip_widget_relations (wid, cid, config as
 * JSON text).
 */
class ScripWidgetRelationDao_Impl(private val __db: RoomDatabase) : ScripWidgetRelationDao() {
    /**
     * One converter instance serves both bind and read, so config text is written and parsed with
     * the same rules.
     */
    private val __converter = ScripWidgetRelationConverter()

    /**
     * INSERT OR REPLACE makes a row that breaks a unique constraint replace the stored row instead
     * of failing the batch.
     */
    private val __insertionAdapter = object : EntityInsertionAdapter<ScripWidgetRelationDto>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `t_scrip_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ScripWidgetRelationDto) {
            statement.bindString(1, entity.wid)
            statement.bindString(2, entity.cid)
            val config = __converter.toJson(entity.config)
            // toJson gives null only for a null config, which is stored as SQL NULL.
            if (config == null) statement.bindNull(3) else statement.bindString(3, config)
        }
    }

    private val __preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM t_scrip_widget_relations WHERE cid = ?"
    }

    private val __preparedStmtOfClearByCid = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM t_scrip_widget_relations WHERE wid = ?"
    }

    /**
     * All rows go in one transaction. If any insert throws, setTransactionSuccessful is skipped
     * and none of the rows are kept.
     */
    override fun insertAll(vararg relations: ScripWidgetRelationDto) {
        // Room's check throws here if this blocking call is made inside a suspending transaction.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapter.insert(relations)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun deleteByCid(cid: String) = delete(__preparedStmtOfDeleteByCid, cid)

    override fun clearByCid(cid: String) = delete(__preparedStmtOfClearByCid, cid)

    override fun loadList(cid: String): ArrayList<ScripWidgetRelationDto?> =
        read("SELECT * FROM t_scrip_widget_relations WHERE cid = ?", cid)

    override fun loadByCid(cid: String): ScripWidgetRelationDto? =
        read("SELECT * FROM t_scrip_widget_relations WHERE `wid` = ? LIMIT 1", cid).firstOrNull()

    private fun delete(statement: SharedSQLiteStatement, key: String) {
        __db.assertNotSuspendingTransaction()
        // acquire hands out the shared compiled statement. The release in the finally block
        // returns it, so later calls can reuse it.
        val _stmt = statement.acquire()
        _stmt.bindString(1, key)
        __db.beginTransaction()
        try {
            // The count of deleted rows is ignored, and a key that matches nothing is not an
            // error.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            statement.release(_stmt)
        }
    }

    /** Runs the one-argument query in a transaction, as the DAO's @Transaction reads do. */
    private fun read(sql: String, key: String): ArrayList<ScripWidgetRelationDto?> {
        val _statement = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindString(1, key)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor = query(__db, _statement, false, null)
            try {
                val _wid = getColumnIndexOrThrow(_cursor, "wid")
                val _cid = getColumnIndexOrThrow(_cursor, "cid")
                val _config = getColumnIndexOrThrow(_cursor, "config")
                // The cursor's row count presizes the list. With no rows the result is an empty
                // list.
                val _result = ArrayList<ScripWidgetRelationDto?>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item = ScripWidgetRelationDto(_cursor.getString(_wid), _cursor.getString(_cid))
                    // A NULL or missing config gives null, and the DTO then keeps the config its
                    // constructor set.
                    val config = __converter.fromJson(if (_cursor.isNull(_config)) null else _cursor.getString(_config))
                    if (config != null) _item.config = config
                    _result.add(_item)
                }
                // Success is marked before returning. The finally blocks close the cursor and
                // release the query before the transaction ends.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }
}
