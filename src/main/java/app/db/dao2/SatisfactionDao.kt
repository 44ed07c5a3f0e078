/*
 * Reads and writes rows of the t_satisfaction_datas table, which pairs a cid and npc_id with
 * warning text, maintenance text and a data payload, on a RoomDatabase. Each write acquires a
 * precompiled statement or uses the insertion adapter, binds its arguments, runs inside a
 * transaction and releases the statement in finally. Each read runs a RoomSQLiteQuery and closes
 * its cursor in finally. The data column holds a SatisfactionResponse as JSON through
 * kotlinx.serialization's default Json; insert encodes it, and getAllLists and getList decode it.
 * Every method first calls database.assertNotSuspendingTransaction().
 */
package app.db.dao2

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

import androidx.sqlite.db.SupportSQLiteStatement

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import app.dto.SatisfactionConverter
import app.dto.SatisfactionWidgetDto
import androidx.room.EntityInsertionAdapter
import com.quanefen.sight.dto.response.SatisfactionResponse
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement

/**
 * 満足度データの管理.
 */
class SatisfactionDao(
    private val database: RoomDatabase,
) : TaskListDao {

    private val converter = SatisfactionConverter()

    /**
     * Room's EntityInsertionAdapter compiles createQuery once. For each entity passed to insert,
     * it calls bind below and then executes the statement.
     */
    private val insertAdapter: EntityInsertionAdapter<SatisfactionWidgetDto> =
        object : EntityInsertionAdapter<SatisfactionWidgetDto>(database) {
            override fun createQuery(): String {
                // OR REPLACE makes a row that conflicts with an existing one on a unique or
                // primary key replace it instead of failing. Reinserting the same key therefore
                // overwrites warning, maintenance and data.
                return "INSERT OR REPLACE INTO `t_satisfaction_datas` (`cid`,`npc_id`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?,?)"
            }

            // Placeholders 1 to 5 follow the column list order cid, npc_id, warning, maintenance,
            // data. Nullable strings bind SQL NULL, and the Int npcId is widened, so 7 becomes 7L.
            override fun bind(statement: SupportSQLiteStatement, entity: SatisfactionWidgetDto) {
                if (entity.cid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.cid)
                }
                statement.bindLong(2, entity.npcId.toLong())
                if (entity.warning == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.warning)
                }
                if (entity.maintenance == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.maintenance)
                }
                // data 列は JSON 文字列で保存する
                val json = Json.Default
                // The serializer is looked up in the default module by the runtime type
                // SatisfactionResponse, the same lookup getAllLists and getList use to decode, so
                // both sides must keep that type.
                val tmpData = json.encodeToString(json.serializersModule.serializer(typeOf<SatisfactionResponse>()), entity.data)
                if (tmpData == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, tmpData)
                }
            }
        }


    /**
     * SharedSQLiteStatement compiles its query once and hands it out through acquire. Each caller
     * must bind every placeholder and call release afterwards so the statement can be reused. The
     * statements below follow the same pattern, and the ByCidAndNpc ones narrow the match to a
     * single cid and npc_id pair.
     */
    private val deleteByCidStatement: SharedSQLiteStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "DELETE FROM t_satisfaction_datas WHERE cid = ?"
            }
        }

    private val deleteByCidAndNpcStatement: SharedSQLiteStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "DELETE FROM t_satisfaction_datas WHERE cid = ? AND npc_id = ?"
            }
        }

    private val updateWarningStatement: SharedSQLiteStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "UPDATE t_satisfaction_datas SET warning = ? WHERE cid = ?"
            }
        }

    private val updateWarningByCidAndNpcStatement: SharedSQLiteStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "UPDATE t_satisfaction_datas SET warning = ? WHERE cid = ? AND npc_id = ?"
            }
        }

    private val updateMaintenanceStatement: SharedSQLiteStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "UPDATE t_satisfaction_datas SET maintenance = ? WHERE cid = ?"
            }
        }

    private val updateMaintenanceByCidAndNpcStatement: SharedSQLiteStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "UPDATE t_satisfaction_datas SET maintenance = ? WHERE cid = ? AND npc_id = ?"
            }
        }

    /**
     * Deletes every row with this cid, whatever its npc_id; a cid with no rows changes nothing.
     */
    override fun deleteList(cid: String) {
        database.assertNotSuspendingTransaction()
        // The statement is bound before database.beginTransaction(). The finally block calls database.endTransaction() and
        // passes stmt back even when executeUpdateDelete throws. database.setTransactionSuccessful() runs only after the
        // update succeeds.
        val stmt = deleteByCidStatement.acquire()
        stmt.bindString(1, cid)
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByCidStatement.release(stmt)
        }
    }

    /**
     * Returns only the decoded data column of every row. Rows come in whatever order SQLite yields
     * them, since the query has no ORDER BY, and an empty table gives an empty list.
     */
    override fun getAllLists(): ArrayList<SatisfactionResponse> {
        val _statement = RoomSQLiteQuery.acquire("SELECT data FROM t_satisfaction_datas", 0)
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, _statement, false, null)
        try {
            val result = ArrayList<SatisfactionResponse>(_cursor.count)
            while (_cursor.moveToNext()) {
                // Column 0 is data, the only column the SELECT asks for.
                val _cursorIndexOfString = 0
                val tmp: SatisfactionResponse
                val _tmp: String?
                if (_cursor.isNull(_cursorIndexOfString)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfString)
                }
                val json = Json.Default
                // A NULL data value makes the !! throw NullPointerException, and malformed JSON
                // makes decodeFromString throw. In either case the exception propagates, while the
                // cursor and statement are still released in finally.
                tmp = json.decodeFromString(json.serializersModule.serializer(typeOf<SatisfactionResponse>()), _tmp!!) as SatisfactionResponse
                result.add(tmp)
            }
            return result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sets warning to value on every row with this cid, across all npc ids. A null cid binds NULL,
     * and because cid = NULL is never true in SQL, the update then touches no row.
     */
    override fun renameList(cid: String?, value: String) {
        database.assertNotSuspendingTransaction()
        val stmt = updateWarningStatement.acquire()
        stmt.bindString(1, value)
        if (cid == null) {
            stmt.bindNull(2)
        } else {
            stmt.bindString(2, cid)
        }
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateWarningStatement.release(stmt)
        }
    }

    /**
     * Sets maintenance to title on every row with this cid; as in renameList, a null cid matches
     * no row.
     */
    override fun updateListTitle(cid: String?, title: String) {
        database.assertNotSuspendingTransaction()
        val stmt = updateMaintenanceStatement.acquire()
        stmt.bindString(1, title)
        if (cid == null) {
            stmt.bindNull(2)
        } else {
            stmt.bindString(2, cid)
        }
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateMaintenanceStatement.release(stmt)
        }
    }

    /**
     * Loads the row for this cid and npcId, or returns null when none exists.
     */
    override fun getList(npcId: Int, cid: String): SatisfactionWidgetDto? {
        val _sql = "SELECT * FROM t_satisfaction_datas WHERE `cid` = ? AND `npc_id` = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 2)
        _statement.bindString(1, cid)
        _statement.bindLong(2, npcId.toLong())
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, _statement, false, null)
        try {
            // Indexes are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws IllegalArgumentException.
            val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfNpcId = getColumnIndexOrThrow(_cursor, "npc_id")
            val _cursorIndexOfWarning = getColumnIndexOrThrow(_cursor, "warning")
            val _cursorIndexOfMaintenance = getColumnIndexOrThrow(_cursor, "maintenance")
            val _cursorIndexOfData = getColumnIndexOrThrow(_cursor, "data")
            // Only the first matching row is read, and any further rows for the same pair are
            // ignored.
            if (_cursor.moveToFirst()) {
                val _tmpBackupPeriod: SatisfactionWidgetDto
                val _item: SatisfactionWidgetDto
                _item = SatisfactionWidgetDto()
                val _tmpCid: String?
                if (_cursor.isNull(_cursorIndexOfCid)) {
                    _tmpCid = null
                } else {
                    _tmpCid = _cursor.getString(_cursorIndexOfCid)
                }
                // A NULL cid, warning, maintenance or data column makes the matching !! throw
                // NullPointerException instead of returning a partly filled item.
                _item.cid = _tmpCid!!
                _item.npcId = _cursor.getInt(_cursorIndexOfNpcId)
                val _tmpWarning: String?
                if (_cursor.isNull(_cursorIndexOfWarning)) {
                    _tmpWarning = null
                } else {
                    _tmpWarning = _cursor.getString(_cursorIndexOfWarning)
                }
                _item.warning = _tmpWarning!!
                val _tmpMaintenance: String?
                if (_cursor.isNull(_cursorIndexOfMaintenance)) {
                    _tmpMaintenance = null
                } else {
                    _tmpMaintenance = _cursor.getString(_cursorIndexOfMaintenance)
                }
                _item.maintenance = _tmpMaintenance!!
                val _tmp: SatisfactionResponse
                val _tmp_1: String?
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfData)
                }
                val json = Json.Default
                _tmp = json.decodeFromString(json.serializersModule.serializer(typeOf<SatisfactionResponse>()), _tmp_1!!) as SatisfactionResponse
                _item.data = _tmp
                _tmpBackupPeriod = _item
                return _tmpBackupPeriod
            } else {
                return null
            }
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sets maintenance for the row matching both cid and npcId; if nothing matches, nothing is
     * updated.
     */
    override fun setListText(npcId: Int, cid: String, maintenance: String) {
        database.assertNotSuspendingTransaction()
        val stmt = updateMaintenanceByCidAndNpcStatement.acquire()
        stmt.bindString(1, maintenance)
        stmt.bindString(2, cid)
        stmt.bindLong(3, npcId.toLong())
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateMaintenanceByCidAndNpcStatement.release(stmt)
        }
    }

    /**
     * All entities go through one insertAdapter.insert call between database.beginTransaction() and database.endTransaction().
     * database.setTransactionSuccessful() is skipped if that call throws.
     */
    override fun insertLists(vararg entity: SatisfactionWidgetDto) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // The vararg arrives as an array, and the adapter inserts each element in turn; a call
            // with no entities commits an empty transaction.
            insertAdapter.insert(entity)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Sets warning for the row matching both cid and npcId; if nothing matches, nothing is
     * updated.
     */
    override fun setListValue(npcId: Int, cid: String, warning: String) {
        database.assertNotSuspendingTransaction()
        val stmt = updateWarningByCidAndNpcStatement.acquire()
        stmt.bindString(1, warning)
        stmt.bindString(2, cid)
        stmt.bindLong(3, npcId.toLong())
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateWarningByCidAndNpcStatement.release(stmt)
        }
    }

    /**
     * Deletes only the row for this cid and npcId, leaving the cid's rows for other npc ids in
     * place.
     */
    override fun deleteListItem(npcId: Int, cid: String) {
        database.assertNotSuspendingTransaction()
        val stmt = deleteByCidAndNpcStatement.acquire()
        stmt.bindString(1, cid)
        stmt.bindLong(2, npcId.toLong())
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByCidAndNpcStatement.release(stmt)
        }
    }
}
