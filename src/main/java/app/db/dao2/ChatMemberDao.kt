/*
 * Maps rows of t_firestorechat_members to and from FirestoreChatMemberDto through Room's low-level
 * APIs. Deletes acquire one of four shared statements, bind the keys and run executeUpdateDelete.
 * Inserts hand a whole list to the insertion adapter. The one read binds a pooled RoomSQLiteQuery
 * and copies each cursor row into a new DTO. Each call first asserts it is not inside a suspending
 * transaction, and pooled statements and queries are given back in finally blocks.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import app.dto.FirestoreChatMemberDto
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Reads and writes rows of t_firestorechat_members. Every method calls database.beginTransaction() and later
 * database.endTransaction(), and reaches database.setTransactionSuccessful() only if its statement finishes without throwing.
 */
class ChatMemberDao(val database: RoomDatabase) : FirestoreChatMemberDao{
    /**
     * Created once per DAO; its insert call binds and executes the INSERT OR REPLACE statement
     * once for each list element.
     */
    val insertAdapter = ChatMemberInsertAdapter(database)

    init {
        // The delete adapter is built but never kept.
        ChatMemberDeleteAdapter(database)
    }

    /**
     * Each shared statement compiles its DELETE once and is reused across calls, so every user
     * must acquire, bind, execute and then release it, as the methods below do.
     */
    val deleteByRidMyCidStatement = DeleteByRidMyCidStatement(database)
    val deleteByRidCidStatement = DeleteByRidCidStatement(database)
    val deleteByMyCidStatement = DeleteByMyCidStatement(database)
    val deleteAllStatement = DeleteAllChatMembersStatement(database)

    /**
     * Clears the whole table; the statement has no placeholders, so nothing is bound.
     */
    override fun deleteAll() {
        database.assertNotSuspendingTransaction()
        val stmt = deleteAllStatement.acquire()
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteAllStatement.release(stmt)
        }
    }

    /**
     * Returns rows whose rid and my_cid equal the two arguments. For example, ("r1", "c9") reads
     * rows with rid = 'r1' and my_cid = 'c9'. No match yields an empty list, not null.
     */
    override fun getAllByCidAndNpc(rid: String, myCids: String): ArrayList<FirestoreChatMemberDto> {
        val sql = "SELECT * FROM t_firestorechat_members WHERE rid = ? AND my_cid = ?"
        // The 2 is the argument count and must match the two placeholders in sql.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 2)
        if (rid == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, rid)
        }
        _statement.bindString(2, myCids)

        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // The false asks Room not to copy the cursor into memory first, and the null means the
            // query has no cancellation signal.
            val _result = query(database, _statement, false, null)
            try {
                // Indexes are looked up by name once, before the loop. A missing column throws
                // IllegalArgumentException before the transaction is marked successful.
                val _cursorIndexOfRid = getColumnIndexOrThrow(_result, "rid")
                val _cursorIndexOfRelationID = getColumnIndexOrThrow(_result, "relation_id")
                val _cursorIndexOfMyCID = getColumnIndexOrThrow(_result, "my_cid")
                val _cursorIndexOfCid = getColumnIndexOrThrow(_result, "cid")
                val _result2 = ArrayList<FirestoreChatMemberDto>(_result.count)
                while (_result.moveToNext()) {
                    val _item = FirestoreChatMemberDto()
                    _item.rid = _result.getString(_cursorIndexOfRid)
                    _item.relationID = _result.getString(_cursorIndexOfRelationID)
                    _item.myCID = _result.getString(_cursorIndexOfMyCID)
                    _item.cid = _result.getString(_cursorIndexOfCid)
                    _result2 += _item
                }
                // Reached only after every row has been copied, so a failure mid-loop ends the
                // transaction unmarked.
                database.setTransactionSuccessful()
                return _result2
            } finally {
                // The cursor is closed and the query returned to Room's pool before the outer
                // finally ends the transaction.
                _result.close()
                _statement.release()
            }
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Writes the whole list in one transaction, so if any insert throws, none of the rows are
     * committed.
     */
    override fun insertAll(datas: List<FirestoreChatMemberDto>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(datas)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Deletes every row whose my_cid matches, whatever its rid or cid.
     */
    override fun deleteByCid(myCid: String) {
        database.assertNotSuspendingTransaction()
        val stmt = deleteByMyCidStatement.acquire()
        stmt.bindString(1, myCid)
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByMyCidStatement.release(stmt)
        }
    }

    /**
     * Deletes the rows whose rid and my_cid both match; if nothing matches, the table is left
     * unchanged.
     */
    override fun updateWarning(rid: String, myCID: String) {
        database.assertNotSuspendingTransaction()
        val stmt = deleteByRidMyCidStatement.acquire()
        if (rid == null)
            stmt.bindNull(1)
        else
            stmt.bindString(1, rid)
        stmt.bindString(2, myCID)
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByRidMyCidStatement.release(stmt)
        }
    }

    /**
     * The arguments arrive as cid, rid, myCID but are bound in the SQL's placeholder order rid,
     * cid, my_cid, so the bind indexes must follow that query.
     */
    override fun updateMaintenance(cid: String, rid: String, myCID: String) {
        database.assertNotSuspendingTransaction()
        val stmt = deleteByRidCidStatement.acquire()
        stmt.bindString(1, rid)
        stmt.bindString(2, cid)
        stmt.bindString(3, myCID)
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByRidCidStatement.release(stmt)
        }
    }

    /**
     * INSERT OR REPLACE means a row that clashes with a stored one on a unique constraint replaces
     * it instead of failing.
     */
    class ChatMemberInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<Any>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `t_firestorechat_members` (`rid`,`relation_id`,`my_cid`,`cid`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, data: Any) {
            // Because the adapter is typed as Any, this cast throws ClassCastException for any
            // other element type.
            data as FirestoreChatMemberDto
            val _tmpRid: String? = data.rid
            // Absent fields are bound as SQL NULL; indexes 1 to 4 follow the column list rid,
            // relation_id, my_cid, cid.
            if (_tmpRid == null)
                statement.bindNull(1)
            else
                statement.bindString(1, _tmpRid)
            val _tmpRelationID: String? = data.relationID
            if (_tmpRelationID == null)
                statement.bindNull(2)
            else
                statement.bindString(2, _tmpRelationID)
            val _tmpMyCID: String? = data.myCID
            if (_tmpMyCID == null)
                statement.bindNull(3)
            else
                statement.bindString(3, _tmpMyCID)
            val _tmpCid: String? = data.cid
            if (_tmpCid == null)
                statement.bindNull(4)
            else
                statement.bindString(4, _tmpCid)
        }
    }

    class ChatMemberDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<Any>(database) {
        override fun createQuery(): String =
            "DELETE FROM `t_firestorechat_members` WHERE `my_cid` = ? AND `rid` = ? AND `cid` = ?"

        override fun bind(statement: SupportSQLiteStatement, data: Any) {
            data as FirestoreChatMemberDto
            val _tmpMyCID: String? = data.myCID
            if (_tmpMyCID == null)
                statement.bindNull(1)
            else
                statement.bindString(1, _tmpMyCID)
            val _tmpRid: String? = data.rid
            if (_tmpRid == null)
                statement.bindNull(2)
            else
                statement.bindString(2, _tmpRid)
            val _tmpCid: String? = data.cid
            if (_tmpCid == null)
                statement.bindNull(3)
            else
                statement.bindString(3, _tmpCid)

        }
    }

    /**
     * Used by updateWarning: placeholder 1 is rid, placeholder 2 is my_cid.
     */
    class DeleteByRidMyCidStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM t_firestorechat_members WHERE rid = ? AND my_cid = ?"
    }

    /**
     * Used by updateMaintenance: placeholders run rid, cid, my_cid.
     */
    class DeleteByRidCidStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM t_firestorechat_members WHERE rid = ? AND cid = ? AND my_cid = ?"
    }

    /**
     * Used by deleteByCid, with a single placeholder for my_cid.
     */
    class DeleteByMyCidStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM t_firestorechat_members WHERE my_cid = ?"
    }

    /**
     * Used by deleteAll.
     */
    class DeleteAllChatMembersStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM t_firestorechat_members"
    }
}
