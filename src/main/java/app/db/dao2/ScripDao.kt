/*
 * Reads and writes widget records in `t_scrip_datas`, looked up by cid, where each row holds three
 * text columns and a ScripResponse stored as JSON. Writes go through Room statements that are
 * reused: the insert adapter and three SharedSQLiteStatement subclasses are acquired, bound, run
 * inside a transaction and released on each call. Reads take pooled RoomSQLiteQuery objects, walk
 * a Cursor and decode the data column with the default kotlinx.serialization Json, so both
 * directions must share the same Json setup. Every method blocks and asserts it is not inside a
 * suspending transaction.
 */
package app.db.dao2

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.dto.ScripResponseCodec
import app.dto.ScripWidgetDto
import com.quanefen.sight.dto.response.ScripResponse
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

@Suppress("unchecked_cast", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "UNUSED_ANONYMOUS_PARAMETER")
class ScripDao(
    val __db: RoomDatabase,
) : WidgetRecordStore {

    val jsonConverter = ScripResponseCodec()

    /**
     * Binds one ScripWidgetDto per row; the cast fails for any other type, and INSERT OR REPLACE
     * replaces a row that clashes on a unique key.
     */
    val __insertAdapterOfScripWidgetDto: EntityInsertionAdapter<Any> = object : EntityInsertionAdapter<Any>(__db) {

        override fun createQuery(): String = "INSERT OR REPLACE INTO `t_scrip_datas` (`cid`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, item: Any) {
            val value = item as ScripWidgetDto
            if (value.cid == null) statement.bindNull(1) else statement.bindString(1, value.cid)
            if (value.warning == null) statement.bindNull(2) else statement.bindString(2, value.warning)
            if (value.maintenance == null) statement.bindNull(3) else statement.bindString(3, value.maintenance)
            // The response is stored as its JSON text.
            val json = Json.Default
            // This text is what getRecord and getAll later decode, so changing the serialized
            // shape of ScripResponse may make older rows fail to decode.
            val _tmp: String? = json.encodeToString(json.serializersModule.serializer(typeOf<ScripResponse>()), value.data)
            if (_tmp == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, _tmp)
            }
        }
    }

    /**
     * Each shared statement is acquired before binding and must be released after use so the next
     * call can reuse it.
     */
    val __deleteAdapterOfScripWidgetDto: ScripDeleteAdapter = ScripDeleteAdapter(__db)

    /**
     * Used by deleteByPair to overwrite the warning column.
     */
    val __deleteWarningAdapterOfScripWidgetDto: ScripWarningUpdater = ScripWarningUpdater(__db)

    /**
     * Used by removeByPair to overwrite the maintenance column.
     */
    val __deleteMaintenanceAdapterOfScripWidgetDto: ScripMaintenanceUpdater = ScripMaintenanceUpdater(__db)

    /**
     * Deletes the row whose cid matches; a cid with no row deletes nothing and raises no error.
     */
    override fun deleteByKey(cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __deleteAdapterOfScripWidgetDto.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, cid)
        // endTransaction rolls back unless setTransactionSuccessful ran, so a failed delete leaves
        // the table unchanged.
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            // Release sits in the finally block after endTransaction, so the statement is freed
            // for reuse even when the delete throws.
            __deleteAdapterOfScripWidgetDto.release(_stmt)
        }
    }

    /**
     * Returns the first row for cid, or null when none exists; LIMIT 1 keeps at most one row even
     * if several share the cid.
     */
    override fun getRecord(cid: String): ScripWidgetDto? {
        val _sql: String = "SELECT * FROM t_scrip_datas WHERE `cid` = ? LIMIT 1"
        // Acquires a pooled query with one argument slot; the release in the finally block hands
        // it back to the pool.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        if (cid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, cid)
        }
        __db.assertNotSuspendingTransaction()
        // `false` tells Room not to copy the cursor into memory, and null passes no cancellation
        // signal.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Indexes are looked up by name, so a missing column throws here rather than reading
            // the wrong one.
            val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfWarning: Int = getColumnIndexOrThrow(_cursor, "warning")
            val _cursorIndexOfMaintenance: Int = getColumnIndexOrThrow(_cursor, "maintenance")
            val _cursorIndexOfData: Int = getColumnIndexOrThrow(_cursor, "data")
            val _result: ScripWidgetDto?
            if (_cursor.moveToFirst()) {
                _result = ScripWidgetDto()
                // The entity's properties are non-null, so a NULL column fails here.
                val _tmpCid: String?
                if (_cursor.isNull(_cursorIndexOfCid)) {
                    _tmpCid = null
                } else {
                    _tmpCid = _cursor.getString(_cursorIndexOfCid)
                }
                _result.cid = _tmpCid!!
                val _tmpWarning: String?
                if (_cursor.isNull(_cursorIndexOfWarning)) {
                    _tmpWarning = null
                } else {
                    _tmpWarning = _cursor.getString(_cursorIndexOfWarning)
                }
                _result.warning = _tmpWarning!!
                val _tmpMaintenance: String?
                if (_cursor.isNull(_cursorIndexOfMaintenance)) {
                    _tmpMaintenance = null
                } else {
                    _tmpMaintenance = _cursor.getString(_cursorIndexOfMaintenance)
                }
                _result.maintenance = _tmpMaintenance!!
                var _tmpData: ScripResponse
                val _tmp: String?
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData)
                }
                val json = Json.Default
                // A NULL data column throws at the `!!`, and text that is not valid ScripResponse
                // JSON throws from the decoder.
                _tmpData = json.decodeFromString(json.serializersModule.serializer(typeOf<ScripResponse>()), _tmp!!) as ScripResponse
                _result.data = _tmpData
            } else {
                _result = null
            }
            return _result
        } finally {
            // Closing the cursor and releasing the query run on every path, including when
            // decoding throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Inserts all given records in one transaction, so if any insert throws none are kept; with no
     * arguments it commits an empty transaction.
     */
    override fun insertRecords(vararg entities: ScripWidgetDto) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertAdapterOfScripWidgetDto.insert(entities)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun getAll(): ArrayList<ScripResponse> {
        // Only the data column is selected, so it is always cursor index 0; an empty table yields
        // an empty list.
        val _sql: String = "SELECT data FROM t_scrip_datas"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _result: ArrayList<ScripResponse> = ArrayList<ScripResponse>(_cursor.count)
            while (_cursor.moveToNext()) {
                var _item: ScripResponse
                val _tmp: String?
                if (_cursor.isNull(0)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(0)
                }
                val json = Json.Default
                // One row with NULL or malformed data makes the whole call throw, so no partial
                // list is returned.
                _item = json.decodeFromString(json.serializersModule.serializer(typeOf<ScripResponse>()), _tmp!!) as ScripResponse
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    // Sets `warning` to the second argument for the row with the given cid.
    override fun deleteByPair(cid: String, myCid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __deleteWarningAdapterOfScripWidgetDto.acquire()
        var _argIndex: Int = 1
        // Placeholder 1 is the new warning value, so myCid is bound there, while cid fills
        // placeholder 2 in the WHERE clause; swapping them would update the wrong row.
        _stmt.bindString(_argIndex, myCid)
        _argIndex = 2
        if (cid == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, cid)
        }
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __deleteWarningAdapterOfScripWidgetDto.release(_stmt)
        }
    }

    // Sets `maintenance` to the second argument for the row with the given cid.
    override fun removeByPair(cid: String, myCid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __deleteMaintenanceAdapterOfScripWidgetDto.acquire()
        var _argIndex: Int = 1
        // As in deleteByPair, myCid becomes the new maintenance value and cid selects the row; a
        // cid with no row updates nothing.
        _stmt.bindString(_argIndex, myCid)
        _argIndex = 2
        if (cid == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, cid)
        }
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __deleteMaintenanceAdapterOfScripWidgetDto.release(_stmt)
        }
    }

    /**
     * Statement behind deleteByKey; its single placeholder takes the cid.
     */
    class ScripDeleteAdapter(database: RoomDatabase) : SharedSQLiteStatement(database) {

        override fun createQuery(): String = "DELETE FROM t_scrip_datas WHERE cid = ?"
    }

    /**
     * Statement behind deleteByPair: placeholder 1 is the new warning text, placeholder 2 the cid
     * to match.
     */
    class ScripWarningUpdater(database: RoomDatabase) : SharedSQLiteStatement(database) {

        override fun createQuery(): String = "UPDATE t_scrip_datas SET warning = ? WHERE cid = ?"
    }

    /**
     * Statement behind removeByPair, with the same placeholder order as ScripWarningUpdater but
     * writing maintenance.
     */
    class ScripMaintenanceUpdater (
        database: RoomDatabase,
    ) : SharedSQLiteStatement(database) {

        override fun createQuery(): String = "UPDATE t_scrip_datas SET maintenance = ? WHERE cid = ?"
    }
}
