/*
 * Reads and writes rows of t_venture_task_list_settings, one per cid, through Room's low-level
 * statement APIs. The constructor builds one insertion adapter and four shared statements on the
 * same database. Each write method asserts it is not in a suspending transaction, acquires a
 * statement, binds arguments and executes inside a transaction, then ends the transaction and
 * releases the statement in a finally block. getSetting maps the first matching row, if any, into
 * a RetainerVentureTaskListSettingDto.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import app.dto.RetainerVentureTaskListSettingDto
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class RetainerSettingsDao_Impl(val database: RoomDatabase) : RetainerSettingsDao {
    val insertAdapter: SetingsInsertSTt
    val deleteStatement: DeleteSettingsStatement
    val updateDefaultListStatement: UpdateDefaultListStatement
    val updateSortOrderStatement: UpdateSortOrderStatement
    val updateShowUnavailableStatement: UpdateShowUnavailableStatement

    /**
     * The statements are created once here, so later calls can acquire and release them instead of
     * compiling SQL on every write.
     */
    init {
        this.insertAdapter = SetingsInsertSTt(database)
        this.deleteStatement = DeleteSettingsStatement(database)
        this.updateDefaultListStatement = UpdateDefaultListStatement(database)
        this.updateSortOrderStatement = UpdateSortOrderStatement(database)
        this.updateShowUnavailableStatement = UpdateShowUnavailableStatement(database)
    }

    /**
     * The write commits only if insert returns normally; if it throws, endTransaction runs without
     * setTransactionSuccessful and the insert is rolled back.
     */
    override fun insertSetting(settingsItem: RetainerVentureTaskListSettingDto) {
        this.database.assertNotSuspendingTransaction()
        this.database.beginTransaction()
        try {
            this.insertAdapter.insert(settingsItem)
            this.database.setTransactionSuccessful()
        } finally {
            this.database.endTransaction()
        }
    }

    override fun deleteSettings(cid: String) {
        this.database.assertNotSuspendingTransaction()
        // Arguments are bound before the transaction opens; placeholder 1 is the cid, and a cid
        // with no row simply deletes nothing.
        val acquire = this.deleteStatement.acquire()
        acquire.bindString(1, cid)
        this.database.beginTransaction()
        try {
            acquire.executeUpdateDelete()
            this.database.setTransactionSuccessful()
        } finally {
            this.database.endTransaction()
            // The statement is released after endTransaction in the same finally block, so it goes
            // back to the shared holder even when the delete throws.
            this.deleteStatement.release(acquire)
        }
    }

    /**
     * This changes default_list only on an existing row; if no row matches the cid, nothing is
     * inserted. The bind order follows the SQL: placeholder 1 is the new value and placeholder 2
     * is the cid.
     */
    override fun updateValue(defaultList: String, cid: String) {
        this.database.assertNotSuspendingTransaction()
        val acquire = this.updateDefaultListStatement.acquire()
        acquire.bindString(1, defaultList)
        acquire.bindString(2, cid)
        this.database.beginTransaction()
        try {
            acquire.executeUpdateDelete()
            this.database.setTransactionSuccessful()
        } finally {
            this.database.endTransaction()
            this.updateDefaultListStatement.release(acquire)
        }
    }

    override fun updateSetting(sortOrder: String, cid: String) {
        this.database.assertNotSuspendingTransaction()
        val acquire = this.updateSortOrderStatement.acquire()
        acquire.bindString(1, sortOrder)
        acquire.bindString(2, cid)
        this.database.beginTransaction()
        try {
            acquire.executeUpdateDelete()
            this.database.setTransactionSuccessful()
        } finally {
            this.database.endTransaction()
            this.updateSortOrderStatement.release(acquire)
        }
    }

    override fun setFlag(cid: String, showUnavailable: Boolean) {
        this.database.assertNotSuspendingTransaction()
        val acquire = this.updateShowUnavailableStatement.acquire()
        var i = 1
        // The flag is stored as an integer: true binds 1 and false binds 0, and getSetting reads
        // any nonzero value back as true.
        acquire.bindLong(1, (if (showUnavailable) i else 0).toLong())
        acquire.bindString(2, cid)
        this.database.beginTransaction()
        try {
            acquire.executeUpdateDelete()
            this.database.setTransactionSuccessful()
        } finally {
            this.database.endTransaction()
            this.updateShowUnavailableStatement.release(acquire)
        }
    }

    /**
     * Returns the settings row for cid, or null when no row matches; if several rows match, only
     * the first one the cursor yields is used.
     */
    override fun getSetting(cid: String): RetainerVentureTaskListSettingDto? {
        val acquire =
            RoomSQLiteQuery.acquire("SELECT * FROM t_venture_task_list_settings WHERE cid = ?", 1)
        acquire.bindString(1, cid)
        this.database.assertNotSuspendingTransaction()
        val query2 = query(this.database, acquire, false, null)
        try {
            // Columns are looked up by name, so their order in the table does not matter, but a
            // missing column throws before any row is read.
            val columnIndexOrThrow = getColumnIndexOrThrow(query2, "cid")
            val columnIndexOrThrow2 = getColumnIndexOrThrow(query2, "default_list")
            val columnIndexOrThrow3 = getColumnIndexOrThrow(query2, "sort_order")
            val columnIndexOrThrow4 = getColumnIndexOrThrow(query2, "show_unavailable")
            val result = if (query2.moveToFirst()) {
                val vl = RetainerVentureTaskListSettingDto()
                // A NULL in cid, default_list or sort_order makes the !! throw
                // NullPointerException instead of returning a partly filled object.
                vl.cid = (if (query2.isNull(columnIndexOrThrow)) {
                    null
                } else {
                    query2.getString(columnIndexOrThrow)
                })!!
                vl.defaultList = (if (query2.isNull(columnIndexOrThrow2)) {
                    null
                } else {
                    query2.getString(columnIndexOrThrow2)
                })!!
                vl.sortOrder = (if (query2.isNull(columnIndexOrThrow3)) {
                    null
                } else {
                    query2.getString(columnIndexOrThrow3)
                })!!
                vl.showUnavailable = query2.getInt(columnIndexOrThrow4) != 0
                vl
            } else {
                null
            }
            return result
        } finally {
            // This runs whether the mapping succeeds or throws, so the cursor is always closed and
            // the query object is returned to Room's pool.
            query2.close()
            acquire.release()
        }
    }

    class DeleteSettingsStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "DELETE FROM t_venture_task_list_settings WHERE cid = ?"
        }
    }

    /**
     * Backs insertSetting. Its type parameter is Any, so bind casts each object and throws
     * ClassCastException for anything other than a RetainerVentureTaskListSettingDto.
     */
    class SetingsInsertSTt(database: RoomDatabase) :
        EntityInsertionAdapter<Any>(database) {
        override fun bind(
            statement: SupportSQLiteStatement,
            o: Any
        ) {
            val settingsItem = o as RetainerVentureTaskListSettingDto
            val cid = settingsItem.cid
            // Null text fields are bound as SQL NULL; placeholders 1 to 4 follow the column list
            // in createQuery.
            if (cid == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, cid)
            }
            val defaultList = settingsItem.defaultList
            if (defaultList == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, defaultList)
            }
            val sortOrder = settingsItem.sortOrder
            if (sortOrder == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, sortOrder)
            }
            statement.bindLong(4, (if (settingsItem.showUnavailable) 1 else 0).toLong())
        }

        override fun createQuery(): String {
            // With OR REPLACE, an insert that conflicts with an existing row's unique or primary
            // key replaces that row instead of failing.
            return "INSERT OR REPLACE INTO `t_venture_task_list_settings` (`cid`,`default_list`,`sort_order`,`show_unavailable`) VALUES (?,?,?,?)"
        }
    }

    /**
     * Used by updateValue; placeholder 1 takes the new default list and placeholder 2 takes the
     * cid.
     */
    class UpdateDefaultListStatement(database: RoomDatabase) :
        SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "UPDATE t_venture_task_list_settings SET default_list = ? WHERE cid = ?"
        }
    }

    /**
     * Used by setFlag; placeholder 1 takes the 0 or 1 flag and placeholder 2 takes the cid.
     */
    class UpdateShowUnavailableStatement(database: RoomDatabase) :
        SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "UPDATE t_venture_task_list_settings SET show_unavailable = ? WHERE cid = ?"
        }
    }

    /**
     * Used by updateSetting; placeholder 1 takes the sort order string and placeholder 2 takes the
     * cid.
     */
    class UpdateSortOrderStatement(database: RoomDatabase) :
        SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "UPDATE t_venture_task_list_settings SET sort_order = ? WHERE cid = ?"
        }
    }
}
