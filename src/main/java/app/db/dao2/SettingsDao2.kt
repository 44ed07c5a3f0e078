package app.db.dao2

import androidx.activity.x_2
import app.dto.RetainerVentureTaskListSettingDto
import app.invalidation.d_2
import app.invalidation.m_2
import app.invalidation.q_2
import app.invalidation.s_2
import db.statement.f_2
import u4.m0_2

/**
 * Every write binds its arguments before c(), runs o() only after the statement succeeds, and
 * always calls j() in finally, whether or not the write throws.
 */
class SettingsDao2(val database: m_2) : RetainerSettingsDao {
    val insertAdapter: SetingsInsertSTt
    val deleteStatement: DeleteSettingsStatement
    val updateDefaultListStatement: UpdateDefaultListStatement
    val updateSortOrderStatement: UpdateSortOrderStatement
    val updateShowUnavailableStatement: UpdateShowUnavailableStatement

    init {
        this.insertAdapter = SetingsInsertSTt(database)
        this.deleteStatement = DeleteSettingsStatement(database)
        this.updateDefaultListStatement = UpdateDefaultListStatement(database)
        this.updateSortOrderStatement = UpdateSortOrderStatement(database)
        this.updateShowUnavailableStatement = UpdateShowUnavailableStatement(database)
    }

    override fun insertSetting(settingsItem: RetainerVentureTaskListSettingDto) {
        this.database.b()
        this.database.c()
        try {
            this.insertAdapter.f(settingsItem)
            this.database.o()
        } finally {
            this.database.j()
        }
    }

    /**
     * Deleting a cid that has no row removes nothing and does not throw.
     */
    override fun deleteSettings(cid: String) {
        this.database.b()
        val acquire = this.deleteStatement.a()
        acquire.bindString(1, cid)
        this.database.c()
        try {
            acquire.executeUpdateDelete()
            this.database.o()
        } finally {
            this.database.j()
            // The acquired statement is handed back only after j(), and also when the delete
            // throws, so the holder can reuse it.
            this.deleteStatement.c(acquire)
        }
    }

    /**
     * Placeholder 1 takes the new value and 2 the cid. A cid with no row changes nothing.
     */
    override fun updateValue(defaultList: String, cid: String) {
        this.database.b()
        val acquire = this.updateDefaultListStatement.a()
        acquire.bindString(1, defaultList)
        acquire.bindString(2, cid)
        this.database.c()
        try {
            acquire.executeUpdateDelete()
            this.database.o()
        } finally {
            this.database.j()
            this.updateDefaultListStatement.c(acquire)
        }
    }

    override fun updateSetting(sortOrder: String, cid: String) {
        this.database.b()
        val acquire = this.updateSortOrderStatement.a()
        acquire.bindString(1, sortOrder)
        acquire.bindString(2, cid)
        this.database.c()
        try {
            acquire.executeUpdateDelete()
            this.database.o()
        } finally {
            this.database.j()
            this.updateSortOrderStatement.c(acquire)
        }
    }

    override fun setFlag(cid: String, showUnavailable: Boolean) {
        this.database.b()
        val acquire = this.updateShowUnavailableStatement.a()
        var i = 1
        // Booleans are stored as 1 or 0, and getSetting reads any nonzero value as true.
        acquire.bindLong(1, (if (showUnavailable) i else 0).toLong())
        acquire.bindString(2, cid)
        this.database.c()
        try {
            acquire.executeUpdateDelete()
            this.database.o()
        } finally {
            this.database.j()
            this.updateShowUnavailableStatement.c(acquire)
        }
    }

    /**
     * Returns null when no row has this cid. Only the first matching row is read.
     */
    override fun getSetting(cid: String): RetainerVentureTaskListSettingDto? {
        val acquire =
            q_2.f(1, "SELECT * FROM t_venture_task_list_settings WHERE cid = ?")
        acquire.bindString(1, cid)
        this.database.b()
        val query2 = m0_2.E(this.database, acquire, false)
        try {
            val columnIndexOrThrow = x_2.u0("cid", query2)
            val columnIndexOrThrow2 = x_2.u0("default_list", query2)
            val columnIndexOrThrow3 = x_2.u0("sort_order", query2)
            val columnIndexOrThrow4 = x_2.u0("show_unavailable", query2)
            val result = if (query2.moveToFirst()) {
                val vl = RetainerVentureTaskListSettingDto()
                // A NULL in cid, default_list or sort_order makes this throw NullPointerException
                // instead of returning a result.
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
            // The cursor is closed and the query released even when reading a column throws.
            query2.close()
            acquire.release()
        }
    }

    class DeleteSettingsStatement(database: m_2) : s_2(database) {
        override fun b(): String {
            return "DELETE FROM t_venture_task_list_settings WHERE cid = ?"
        }
    }

    class SetingsInsertSTt(database: m_2) :
        d_2(database, 1) {
        override fun d(
            statement: f_2,
            o: Any?
        ) {
            // Passing anything other than this DTO throws ClassCastException.
            val settingsItem = o as RetainerVentureTaskListSettingDto
            val cid = settingsItem.cid
            // A null field is stored as SQL NULL, which getSetting later rejects.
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
            // Uses the same 1/0 encoding as setFlag.
            statement.bindLong(4, (if (settingsItem.showUnavailable) 1 else 0).toLong())
        }

        override fun b(): String {
            // A duplicate on a unique key replaces the old row instead of failing. Binding order
            // in d() must match this column list.
            return "INSERT OR REPLACE INTO `t_venture_task_list_settings` (`cid`,`default_list`,`sort_order`,`show_unavailable`) VALUES (?,?,?,?)"
        }
    }

    class UpdateDefaultListStatement(database: m_2) :
        s_2(database) {
        override fun b(): String {
            return "UPDATE t_venture_task_list_settings SET default_list = ? WHERE cid = ?"
        }
    }

    class UpdateShowUnavailableStatement(database: m_2) :
        s_2(database) {
        override fun b(): String {
            return "UPDATE t_venture_task_list_settings SET show_unavailable = ? WHERE cid = ?"
        }
    }

    class UpdateSortOrderStatement(database: m_2) :
        s_2(database) {
        override fun b(): String {
            return "UPDATE t_venture_task_list_settings SET sort_order = ? WHERE cid = ?"
        }
    }
}
