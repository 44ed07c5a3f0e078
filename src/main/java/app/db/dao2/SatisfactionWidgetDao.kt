/*
 * Stores SatisfactionWidgetRelationDto rows in t_satisfaction_widget_relations, keeping wid and
 * cid as text and the SatisfactionWidgetConfig as JSON handled by kotlinx.serialization's default
 * Json. Writes go through an anonymous insertion adapter or one of two shared DELETE statements.
 * The two reads bind a pooled RoomSQLiteQuery and rebuild each DTO from the cursor, decoding its
 * config. Every call asserts it is not in a suspending transaction and commits only if no step
 * throws, and statements and cursors are released in finally blocks.
 */
package app.db.dao2

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.dto.SatisfactionWidgetRelationDto
import app.dto.WidgetConfigMapper
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class SatisfactionWidgetDao(val database: RoomDatabase) : SatisfactionDataDao {
    val configConverter = WidgetConfigMapper()
    /**
     * Built once per DAO. INSERT OR REPLACE lets a row that clashes on a unique constraint
     * overwrite the stored one instead of failing.
     */
    val insertAdapter = object: EntityInsertionAdapter<Any>(database) {
        override fun createQuery(): String = "INSERT OR REPLACE INTO `t_satisfaction_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"

        override fun bind(
            statement: SupportSQLiteStatement,
            data: Any
        ){
            // Throws ClassCastException for any element that is not a
            // SatisfactionWidgetRelationDto.
            data as SatisfactionWidgetRelationDto
            data.wid.let {
                if (it != null) {
                    statement.bindString(1, it)
                } else {
                    statement.bindNull(1)
                }
            }
            data.cid.let {
                if (it != null) {
                    statement.bindString(2, it)
                } else {
                    statement.bindNull(2)
                }
            }
            // The config column holds the config as JSON text
            val json = Json.Default
            // The serializer is resolved from typeOf<SatisfactionWidgetConfig>() through the
            // default serializers module, the same lookup the reads use to decode, so written and
            // read text share one format.
            json.encodeToString(json.serializersModule.serializer(typeOf<SatisfactionWidgetConfig>()), data.config).let {
                if (it != null) {
                    statement.bindString(3, it)
                } else {
                    statement.bindNull(3)
                }
            }
        }
    }
    val deleteByWidStatement = DeleteSatisfactionWidgetByWidStatement(database)
    val deleteByCidStatement = DeleteSatisfactionWidgetByCidStatement(database)

    /**
     * Null entries are dropped first, so insertAll(a, null, b) writes two rows, and a call with
     * only nulls or no arguments commits an empty transaction.
     */
    override fun insertAll(vararg relations: SatisfactionWidgetRelationDto?) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(relations.filterNotNull())
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Binds the argument to the wid placeholder and deletes every row with that wid.
     */
    override fun deleteByCidAndNpc(wid: String) {
        database.assertNotSuspendingTransaction()
        val _stmt = deleteByWidStatement.acquire()
        _stmt.bindString(1, wid)
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByWidStatement.release(_stmt)
        }
    }

    /**
     * Looks up one row by wid. LIMIT 1 keeps at most one row in the cursor, and null is returned
     * when none matches.
     */
    override fun getByCid(wid: String): SatisfactionWidgetRelationDto? {
        val _sql: String = "SELECT * FROM t_satisfaction_widget_relations WHERE `wid` = ? LIMIT 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        if (wid == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, wid)
        }
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val _result: Cursor = query(database, _statement, false, null)
            try {
                val _cursorIndexOfWid = getColumnIndexOrThrow(_result, "wid")
                val _cursorIndexOfCid = getColumnIndexOrThrow(_result, "cid")
                val _cursorIndexOfConfig = getColumnIndexOrThrow(_result, "config")
                val _result2: SatisfactionWidgetRelationDto?
                if (_result.moveToFirst()) {
                    _result2 = SatisfactionWidgetRelationDto()
                    _result2.wid = _result.getString(_cursorIndexOfWid)
                    _result2.cid = _result.getString(_cursorIndexOfCid)
                    val _tmp: String? = _result.getString(_cursorIndexOfConfig)
                    val json = Json.Default
                    // If the config column is NULL, !! throws NullPointerException, and malformed
                    // JSON makes decoding throw. Either way the transaction ends unmarked and the
                    // cursor is still closed.
                    _result2.config = json.decodeFromString(json.serializersModule.serializer(typeOf<SatisfactionWidgetConfig>()), _tmp!!) as SatisfactionWidgetConfig
                } else {
                    _result2 = null
                }
                // Reached in both the found and the not-found case, so an empty lookup still
                // commits.
                database.setTransactionSuccessful()
                return _result2
            } finally {
                _result.close()
                _statement.release()
            }
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Returns every row for a cid, each with its config decoded; no match gives an empty list.
     */
    override fun getAllByCid(cid: String): ArrayList<SatisfactionWidgetRelationDto> {
        val _sql: String = "SELECT * FROM t_satisfaction_widget_relations WHERE cid = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, cid)
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val _result: Cursor = query(database, _statement, false, null)
            try {
                val _cursorIndexOfWid = getColumnIndexOrThrow(_result, "wid")
                val _cursorIndexOfCid = getColumnIndexOrThrow(_result, "cid")
                val _cursorIndexOfConfig = getColumnIndexOrThrow(_result, "config")
                val _result2 = ArrayList<SatisfactionWidgetRelationDto>(_result.count)
                while (_result.moveToNext()) {
                    val _item: SatisfactionWidgetRelationDto = SatisfactionWidgetRelationDto()
                    _item.wid = _result.getString(_cursorIndexOfWid)
                    _item.cid = _result.getString(_cursorIndexOfCid)
                    val _tmp: String? = _result.getString(_cursorIndexOfConfig)
                    val json = Json.Default
                    // A single row with a NULL or unreadable config fails the whole call instead
                    // of being skipped.
                    _item.config = json.decodeFromString(json.serializersModule.serializer(typeOf<SatisfactionWidgetConfig>()), _tmp!!) as SatisfactionWidgetConfig
                    _result2 += _item
                }
                database.setTransactionSuccessful()
                return _result2
            } finally {
                _result.close()
                _statement.release()
            }
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Deletes every relation row for the given cid.
     */
    override fun deleteByCid(cid: String) {
        database.assertNotSuspendingTransaction()
        val _stmt = deleteByCidStatement.acquire()
        _stmt.bindString(1, cid)
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByCidStatement.release(_stmt)
        }
    }

    /**
     * Backs deleteByCidAndNpc.
     */
    class DeleteSatisfactionWidgetByWidStatement(database: RoomDatabase) :
        SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM t_satisfaction_widget_relations WHERE wid = ?"
    }
    /**
     * Backs deleteByCid.
     */
    class DeleteSatisfactionWidgetByCidStatement(database: RoomDatabase) :
        SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM t_satisfaction_widget_relations WHERE cid = ?"
    }
}
