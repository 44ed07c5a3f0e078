/*
 * Reads and writes rows of the t_firestorechat_room_local_values table, which holds an unread
 * count and three nanosecond timestamps for each pair of rid and my_cid. Each write method
 * acquires a prepared statement from one of the nested SharedSQLiteStatement classes, binds its
 * arguments by position, runs it inside a transaction and hands the statement back in a finally
 * block. Reads build a pooled RoomSQLiteQuery, walk the cursor within a transaction and copy the
 * columns onto a ChatRoomLocalValue. Bulk inserts go through the nested insertion adapter, which
 * writes all seven columns with INSERT OR REPLACE.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.dto.ChatRoomLocalValue

/**
 * Holds one statement wrapper per SQL shape, created once with the database and reused by every
 * call. None of the methods is a suspend function, so each one blocks the calling thread until its
 * transaction ends.
 */
class RoomLocalValueDao(val db: RoomDatabase): ChatRoomLocalValueDao {
    /**
     * Binds entities in the column order rid, relation_id, my_cid, unread_count and the three
     * timestamps, and is used only by insertAll.
     */
    val insertAdapter = RoomLocalValueInsertAdapter(db)
    init {
        // The delete adapter is built but not kept.
        RoomLocalValueDeleteAdapter(db)
    }
    val updateCreatedAtStatement = UpdateCreatedAtStatement(db)
    val updateReactionAtStatement = UpdateReactionAtStatement(db)
    val updateUpdatedAtStatement = UpdateUpdatedAtStatement(db)
    val deleteByRidAndCidStatement = DeleteByRidAndCidStatement(db)
    val deleteByCidStatement = DeleteByCidStatement(db)
    val deleteAllStatement = DeleteAllStatement(db)

    /**
     * Empties the whole table with one statement. The transaction makes the delete all-or-nothing,
     * and release runs even if the delete throws, so the shared statement can be acquired again.
     */
    override fun clearAll(){
        db.assertNotSuspendingTransaction()
        val stmt = deleteAllStatement.acquire()
        db.beginTransaction()
        try  {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteAllStatement.release(stmt)
        }
    }

    /**
     * Returns the row whose rid and my_cid both equal the arguments, or null when none matches.
     * SQL treats a NULL compared with = as unknown, so passing null for either argument binds NULL
     * and never matches a row, even one whose column holds NULL.
     */
    override fun getPair(
        rid: String?,
        myCid: String?
    ): ChatRoomLocalValue? {
        val sql = "SELECT * FROM t_firestorechat_room_local_values WHERE rid = ? AND my_cid = ? LIMIT 1"
        // The 2 is the number of placeholders. The pooled query object has to go back through
        // release, which the inner finally does.
        val stmt = RoomSQLiteQuery.acquire(sql, 2)
        var argIndex = 1
        if (rid == null) {
            stmt.bindNull(argIndex)
        } else {
            stmt.bindString(argIndex, rid)
        }
        argIndex++
        if (myCid == null) stmt.bindNull(argIndex) else stmt.bindString(argIndex, myCid)
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val cursor = query(db, stmt, false)
            try {
                // Indices are looked up by column name, so the column order of SELECT * does not
                // matter, but a missing column throws before any row is read.
                val cursorRidKey = getColumnIndexOrThrow(cursor, "rid")
                val cursroRid = getColumnIndexOrThrow(cursor, "relation_id")
                val cursorCid = getColumnIndexOrThrow(cursor, "my_cid")
                val cursorUnreadCount = getColumnIndexOrThrow(cursor, "unread_count")
                val cursorCreatedAt = getColumnIndexOrThrow(cursor, "last_created_at_ns")
                val cursorReactionAt = getColumnIndexOrThrow(cursor, "last_reaction_at_ns")
                val cursorUpdatedAt = getColumnIndexOrThrow(cursor, "last_updated_at_ns")
                var result: ChatRoomLocalValue? = null
                // LIMIT 1 caps the result at one row. On an empty result moveToFirst returns false
                // and result stays null.
                if (cursor.moveToFirst()) {
                    result = ChatRoomLocalValue().apply {
                        this.rid = cursor.getString(cursorRidKey)
                        this.relationID = cursor.getString(cursroRid)
                        this.myCID = cursor.getString(cursorCid)
                        this.unreadCount = cursor.getInt(cursorUnreadCount)
                        this.lastCreatedAtNS = cursor.getLong(cursorCreatedAt)
                        this.lastReactionAtNS = cursor.getLong(cursorReactionAt)
                        this.lastUpdatedAtNS = cursor.getLong(cursorUpdatedAt)
                    }
                }
                // The transaction is marked successful before returning, so endTransaction in the
                // outer finally commits it. If mapping throws, the transaction ends without
                // success.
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
     * A null list is treated as empty and null entries are dropped, so insertAll(null) commits a
     * transaction that writes nothing. All remaining entities are written in one transaction, so a
     * failure partway leaves none of them stored.
     */
    override fun insertAll(list: List<ChatRoomLocalValue?>?){
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try{
            // With INSERT OR REPLACE, a row that conflicts with a stored one on a unique
            // constraint replaces it instead of failing.
            insertAdapter.insert(list.orEmpty().filterNotNull())
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

    }

    /**
     * Removes every row for the given my_cid whatever its rid. A null cid binds NULL, which
     * matches nothing, so nothing is deleted.
     */
    override fun deleteByCid(cid: String?){
        db.assertNotSuspendingTransaction()
        val stmt = deleteByCidStatement.acquire()
        if (cid == null) stmt.bindNull(1) else stmt.bindString(1, cid)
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
     * Deletes the row whose rid and my_cid match the arguments, using DeleteByRidAndCidStatement,
     * and changes no column.
     */
    override fun updateByCid(
        rid: String?,
        cid: String?
    ){
        db.assertNotSuspendingTransaction()
        val stmt = deleteByRidAndCidStatement.acquire()
        var _argIndex: Int = 1
        if (rid == null) {
            stmt.bindNull(_argIndex)
        } else {
            stmt.bindString(_argIndex, rid)
        }
        _argIndex = 2
        if (cid == null) stmt.bindNull(_argIndex) else stmt.bindString(_argIndex, cid)
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteByRidAndCidStatement.release(stmt)
        }
    }

    /**
     * Sets last_reaction_at_ns on the row matching rid and my_cid. Placeholder 1 takes the new
     * value, and placeholders 2 and 3 take the keys. When no row matches, zero rows change and no
     * error is raised, so no row is created.
     */
    override fun updateFirst(
        lastReactionAtNs: Long,
        rid: String?,
        cid: String?
    ){
        db.assertNotSuspendingTransaction()
        val stmt = updateReactionAtStatement.acquire()
        var argIndex = 1
        stmt.bindLong(argIndex,lastReactionAtNs)
        argIndex++
        if (rid == null) stmt.bindNull(argIndex) else stmt.bindString(argIndex, rid)
        argIndex++
        if (cid == null) stmt.bindNull(argIndex) else stmt.bindString(argIndex, cid)
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            updateReactionAtStatement.release(stmt)
        }
    }

    /**
     * Uses the same binding scheme as updateFirst, but writes last_updated_at_ns through
     * UpdateUpdatedAtStatement.
     */
    override fun updateSecond(
        lastUpdatedAtNS: Long,
        rid: String?,
        cid: String?
    ){
        db.assertNotSuspendingTransaction()
        val stmt = updateUpdatedAtStatement.acquire()
        var argIndex = 1
        stmt.bindLong(argIndex,lastUpdatedAtNS)
        argIndex++
        if (rid == null) stmt.bindNull(argIndex) else stmt.bindString(argIndex, rid)
        argIndex++
        if (cid == null) stmt.bindNull(argIndex) else stmt.bindString(argIndex, cid)
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            updateUpdatedAtStatement.release(stmt)
        }
    }

    /**
     * Uses the same binding scheme, but writes last_created_at_ns. For example, updateThird(1000L,
     * "r1", "c1") sets last_created_at_ns to 1000 where rid is r1 and my_cid is c1.
     */
    override fun updateThird(
        lastCreatedAtNs: Long,
        rid: String?,
        cid: String?
    ){
        db.assertNotSuspendingTransaction()
        val stmt = updateCreatedAtStatement.acquire()
        var argIndex = 1
        stmt.bindLong(argIndex,lastCreatedAtNs)
        argIndex++
        if (rid == null) stmt.bindNull(argIndex) else stmt.bindString(argIndex, rid)
        argIndex++
        if (cid == null) stmt.bindNull(argIndex) else stmt.bindString(argIndex, cid)
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            updateCreatedAtStatement.release(stmt)
        }
    }

    /**
     * Room compiles createQuery once and calls bind once per entity. The bind positions 1 to 7
     * must stay in the order of the column list.
     */
    class RoomLocalValueInsertAdapter(db: RoomDatabase): EntityInsertionAdapter<ChatRoomLocalValue>(db){
        override fun createQuery(): String = "INSERT OR REPLACE INTO `t_firestorechat_room_local_values` (`rid`,`relation_id`,`my_cid`,`unread_count`,`last_created_at_ns`,`last_reaction_at_ns`,`last_updated_at_ns`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(
            stmt: SupportSQLiteStatement,
            entity: ChatRoomLocalValue
        ) {
            val rid: String? = entity.rid
            if (rid == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindString(1, rid)
            }
            val relationId: String? = entity.relationID
            if (relationId == null) {
                stmt.bindNull(2)
            } else {
                stmt.bindString(2, relationId)
            }
            val myCid: String? = entity.myCID
            if (myCid == null) {
                stmt.bindNull(3)
            } else {
                stmt.bindString(3, myCid)
            }
            // unread_count is bound as a SQLite integer, so the Int is widened to a Long; for
            // example, 3 becomes 3L.
            stmt.bindLong(4, entity.unreadCount.toLong())
            stmt.bindLong(5, entity.lastCreatedAtNS)
            stmt.bindLong(6, entity.lastReactionAtNS)
            stmt.bindLong(7, entity.lastUpdatedAtNS)
        }

    }

    /**
     * Matches on my_cid first and rid second, the reverse of DeleteByRidAndCidStatement, so its
     * bind positions follow this query's own order.
     */
    class RoomLocalValueDeleteAdapter(db: RoomDatabase): EntityDeletionOrUpdateAdapter<ChatRoomLocalValue>(db){
        override fun createQuery(): String = "DELETE FROM `t_firestorechat_room_local_values` WHERE `my_cid` = ? AND `rid` = ?"

        override fun bind(
            stmt: SupportSQLiteStatement,
            entity: ChatRoomLocalValue
        ) {
            val myCid: String? = entity.myCID
            if (myCid == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindString(1, myCid)
            }
            val rid: String? = entity.rid
            if (rid == null) {
                stmt.bindNull(2)
            } else {
                stmt.bindString(2, rid)
            }
        }

    }

    /**
     * Each SharedSQLiteStatement subclass supplies one SQL string. acquire hands out a reusable
     * compiled statement, and the caller must release it after use.
     */
    class UpdateCreatedAtStatement(db: RoomDatabase): SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE t_firestorechat_room_local_values SET last_created_at_ns = ? WHERE rid = ? AND my_cid = ?"

    }
    class UpdateReactionAtStatement(db: RoomDatabase): SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE t_firestorechat_room_local_values SET last_reaction_at_ns = ? WHERE rid = ? AND my_cid = ?"

    }
    class UpdateUpdatedAtStatement(db: RoomDatabase): SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE t_firestorechat_room_local_values SET last_updated_at_ns = ? WHERE rid = ? AND my_cid = ?"

    }
    class DeleteByRidAndCidStatement(db: RoomDatabase): SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM t_firestorechat_room_local_values WHERE rid = ? AND my_cid = ?"
    }
    class DeleteByCidStatement(db: RoomDatabase): SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM t_firestorechat_room_local_values WHERE my_cid = ?"
    }
    class DeleteAllStatement(db: RoomDatabase): SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM t_firestorechat_room_local_values"
    }

}
