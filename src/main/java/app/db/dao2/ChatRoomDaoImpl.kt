/*
 * Stores and reads chat-room rows of `t_firestorechat_rooms` in a Room database, one
 * `FirestoreChatRoomDto` per row, always filtered by `my_cid`. The constructor compiles the SQL
 * once into an insert adapter and several shared statements. Each write method then binds its
 * arguments into one of these, runs it inside its own transaction and hands the statement back.
 * The two read methods build a pooled query, walk the cursor and copy each column into a new DTO.
 * Every method is blocking and begins with Room's check that it is not running inside a suspending
 * transaction.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.dto.FirestoreChatRoomDto
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Works only through the given `RoomDatabase`; all statements below are tied to it and are built
 * once in `init`.
 */
class ChatRoomDaoImpl(
    private val __db: RoomDatabase,
) : FirestoreChatRoomDao {
    /**
     * Writes whole DTOs; its bind step maps the 19 properties to the 19 placeholders in column
     * order.
     */
    private val __insertAdapterOfFirestoreChatRoomDto: EntityInsertionAdapter<FirestoreChatRoomDto>

    /**
     * Used by `updateRelation`, which despite its name runs this DELETE; parameter 1 is `rid` and
     * parameter 2 is `my_cid`.
     */
    private val __preparedStmtOfDeleteRoom: SharedSQLiteStatement

    /**
     * Used by `deleteByWid` to drop every room belonging to one `my_cid`.
     */
    private val __preparedStmtOfDeleteByMyCid: SharedSQLiteStatement

    /**
     * Parameter order is push value, then `rid`, then `my_cid`, matching `updatePushStatus`.
     */
    private val __preparedStmtOfUpdatePushStatus: SharedSQLiteStatement

    /**
     * Parameter order is display value, then `rid`, then `my_cid`, matching `updateDisplayStatus`.
     */
    private val __preparedStmtOfUpdateDisplayStatus: SharedSQLiteStatement

    /**
     * Takes no parameters and empties the table for every `my_cid`.
     */
    private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

    /**
     * All `val` fields must be assigned here before any DAO method runs, since each method calls
     * `acquire` or `insert` on them.
     */
    init {
        this.__insertAdapterOfFirestoreChatRoomDto = object :
            EntityInsertionAdapter<FirestoreChatRoomDto>(__db) {
            // `INSERT OR REPLACE` makes `insertAll` an upsert: a row that clashes with an existing
            // one on a unique constraint replaces it instead of failing. The column list order
            // fixes the bind indexes used below.
            public override fun createQuery(): String =
                "INSERT OR REPLACE INTO `t_firestorechat_rooms` (`rid`,`relation_id`,`my_cid`,`chat_type`,`group_name`,`group_icon_no`,`group_icon_cid`,`group_member_counts`,`group_kicker_name`,`group_kicker_cid`,`talk_member_cid`,`push_status`,`display_status`,`group_kicked_at_ns`,`last_message_at_ns`,`created_at_ns`,`updated_at_ns`,`joined_at_ns`,`last_read_at_ns`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Indexes here must stay in step with the column list in `createQuery`; index 1 is
            // `rid` and index 19 is `last_read_at_ns`.
            public override fun bind(
                statement: SupportSQLiteStatement,
                entity: FirestoreChatRoomDto,
            ) {
                val _tmpRid = entity.rid
                // A null string property is stored as SQL NULL rather than being skipped, so the
                // row still gets all 19 values.
                if (_tmpRid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, _tmpRid)
                }
                val _tmpRelationID = entity.relationID
                if (_tmpRelationID == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpRelationID)
                }
                val _tmpMyCID = entity.myCID
                if (_tmpMyCID == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpMyCID)
                }
                val _tmpChatType = entity.chatType
                if (_tmpChatType == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, _tmpChatType)
                }
                val _tmpGroupName = entity.groupName
                if (_tmpGroupName == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmpGroupName)
                }
                // Int properties are widened to Long because SQLite binds integers only as 64-bit
                // values.
                statement.bindLong(6, entity.groupIconNo.toLong())
                val _tmpGroupIconCID = entity.groupIconCID
                if (_tmpGroupIconCID == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, _tmpGroupIconCID)
                }
                statement.bindLong(8, entity.groupMemberCounts.toLong())
                val _tmpGroupKickerName = entity.groupKickerName
                if (_tmpGroupKickerName == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, _tmpGroupKickerName)
                }
                val _tmpGroupKickerCID = entity.groupKickerCID
                if (_tmpGroupKickerCID == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, _tmpGroupKickerCID)
                }
                val _tmpTalkMemberCID = entity.talkMemberCID
                if (_tmpTalkMemberCID == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, _tmpTalkMemberCID)
                }
                // The Boolean is stored as an integer, true as 1 and false as 0; the readers turn
                // any nonzero value back into true.
                val _tmp: Int = if (entity.pushStatus) 1 else 0
                statement.bindLong(12, _tmp.toLong())
                val _tmpDisplayStatus = entity.displayStatus
                if (_tmpDisplayStatus == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, _tmpDisplayStatus)
                }
                // The six Long time fields are non-null, so they are bound directly and never
                // written as NULL.
                statement.bindLong(14, entity.groupKickedAtNS)
                statement.bindLong(15, entity.lastMessageAtNS)
                statement.bindLong(16, entity.createdAtNS)
                statement.bindLong(17, entity.updatedAtNS)
                statement.bindLong(18, entity.joinedAtNS)
                statement.bindLong(19, entity.lastReadAtNS)
            }
        }
        // The delete adapter is created but not kept.
        object : EntityDeletionOrUpdateAdapter<FirestoreChatRoomDto>(__db) {
            /**
             * This WHERE clause puts `my_cid` first and `rid` second, the reverse of
             * `__preparedStmtOfDeleteRoom`, so the bind below follows this order.
             */
            public override fun createQuery(): String =
                "DELETE FROM `t_firestorechat_rooms` WHERE `my_cid` = ? AND `rid` = ?"

            public override fun bind(
                statement: SupportSQLiteStatement,
                entity: FirestoreChatRoomDto,
            ) {
                val _tmpMyCID = entity.myCID
                if (_tmpMyCID == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, _tmpMyCID)
                }
                val _tmpRid = entity.rid
                if (_tmpRid == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpRid)
                }
            }
        }
        // Parameters are `rid` first and `my_cid` second; `updateRelation` binds them in that
        // order.
        this.__preparedStmtOfDeleteRoom = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String =
                "DELETE FROM t_firestorechat_rooms WHERE rid = ? AND my_cid = ?"
        }
        // Removes all rows for one `my_cid`, whatever their `rid`.
        this.__preparedStmtOfDeleteByMyCid = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String =
                "DELETE FROM t_firestorechat_rooms WHERE my_cid = ?"
        }
        // The extra space before WHERE has no effect on the SQL.
        this.__preparedStmtOfUpdatePushStatus = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String =
                "UPDATE t_firestorechat_rooms SET push_status = ?  WHERE rid = ? AND my_cid = ?"
        }
        // The same three-parameter shape as the push statement, but it writes `display_status`.
        this.__preparedStmtOfUpdateDisplayStatus = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String =
                "UPDATE t_firestorechat_rooms SET display_status = ?  WHERE rid = ? AND my_cid = ?"
        }
        // Has no WHERE clause, so it clears the rooms of every `my_cid`.
        this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String = "DELETE FROM t_firestorechat_rooms"
        }
    }

    /**
     * Deletes every room row whose `my_cid` equals `myCid`; it returns nothing, so callers cannot
     * tell how many rows went.
     */
    public override fun deleteByWid(myCid: String) {
        // Room throws here if this blocking call is made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction()
        // `acquire` hands out the shared compiled statement when no other caller holds it,
        // otherwise a fresh one. The `release` in the finally block must run so that later calls
        // can reuse it.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByMyCid.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, myCid)
        // If `executeUpdateDelete` throws, `setTransactionSuccessful` is skipped and
        // `endTransaction` rolls the delete back.
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByMyCid.release(_stmt)
        }
    }

    /**
     * Same acquire, transaction and release pattern as `deleteByWid`, but with no arguments to
     * bind.
     */
    public override fun deleteAll() {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteAll.release(_stmt)
        }
    }

    /**
     * The whole list is written in one transaction, so a failure on any element rolls back all of
     * them. An empty list commits an empty transaction. Duplicates in the list follow `INSERT OR
     * REPLACE`, so a later element replaces an earlier one it clashes with.
     */
    public override fun insertAll(relations: List<FirestoreChatRoomDto>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertAdapterOfFirestoreChatRoomDto.insert(relations)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Despite its name, this deletes the single room row matching both `rid` and `myCid`. A null
     * `rid` binds NULL, and `rid = NULL` is never true in SQL, so nothing is deleted.
     */
    public override fun updateRelation(rid: String?, myCid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteRoom.acquire()
        var _argIndex: Int = 1
        if (rid == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, rid)
        }
        // Index 2 is `my_cid`, following the WHERE order of the delete-room statement.
        _argIndex = 2
        _stmt.bindString(_argIndex, myCid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteRoom.release(_stmt)
        }
    }

    /**
     * Sets `display_status` on the row matching `rid` and `myCid`; if no row matches, nothing
     * changes and no error is raised.
     */
    public override fun updateDisplayStatus(
        rid: String,
        displayStatus: String?,
        myCid: String,
    ) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateDisplayStatus.acquire()
        var _argIndex: Int = 1
        // A null `displayStatus` stores SQL NULL, and a later `getRelation` or `getRelations` on
        // that row then throws at its non-null assertion.
        if (displayStatus == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, displayStatus)
        }
        _argIndex = 2
        _stmt.bindString(_argIndex, rid)
        _argIndex = 3
        _stmt.bindString(_argIndex, myCid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateDisplayStatus.release(_stmt)
        }
    }

    /**
     * Sets `push_status` for one room; a null `rid` binds NULL, which matches no row, so the call
     * then changes nothing.
     */
    public override fun updatePushStatus(
        rid: String?,
        myCid: String,
        enabled: Boolean,
    ) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdatePushStatus.acquire()
        var _argIndex: Int = 1
        // For example, `enabled = true` binds 1 into placeholder 1 and `false` binds 0, the same
        // encoding `bind` uses on insert.
        val _tmp: Int = if (enabled) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        if (rid == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, rid)
        }
        _argIndex = 3
        _stmt.bindString(_argIndex, myCid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdatePushStatus.release(_stmt)
        }
    }

    /**
     * Returns all rooms for `myCid`, ordered by `updated_at_ns` according to `sort`. The result
     * list is new on each call and is empty when no row matches.
     */
    public override fun getRelations(myCid: String, sort: String?): ArrayList<FirestoreChatRoomDto> {
        // The same `sort` value feeds both CASE expressions. For "ASC", the first yields
        // `updated_at_ns` and the second yields NULL for every row, so rows sort ascending; "DESC"
        // is the mirror case. A null sort, or any other text such as lowercase "asc", makes both
        // NULL and leaves the order to SQLite.
        val _sql: String =
            "SELECT * FROM t_firestorechat_rooms WHERE my_cid = ? ORDER BY CASE WHEN ? = 'ASC' THEN updated_at_ns END ASC, CASE WHEN ? = 'DESC' THEN updated_at_ns END DESC"
        // Takes a pooled query object sized for 3 arguments; `release` in the inner finally
        // returns it to the pool.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, myCid)
        _argIndex = 2
        // Placeholder 2 feeds the ASC branch of the ORDER BY.
        if (sort
            == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, sort)
        }
        _argIndex = 3
        // Placeholder 3 feeds the DESC branch and must carry the same value as placeholder 2.
        if (sort
            == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, sort)
        }
        __db.assertNotSuspendingTransaction()
        // The read runs inside a transaction. `setTransactionSuccessful` is called just before
        // returning, and `endTransaction` in the outer finally runs only after the cursor is
        // closed and the query released.
        __db.beginTransaction()
        try {
            // Runs the query with no cancellation signal; the cursor must be closed in the finally
            // below.
            val _cursor: Cursor = query(__db, _statement, false, null)
            try {
                // Each column position is looked up once by name before the loop; a column that is
                // missing from the table makes this throw before any row is read.
                val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfRelationID: Int = getColumnIndexOrThrow(_cursor, "relation_id")
                val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chat_type")
                val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "group_name")
                val _cursorIndexOfGroupIconNo: Int = getColumnIndexOrThrow(_cursor, "group_icon_no")
                val _cursorIndexOfGroupIconCID: Int = getColumnIndexOrThrow(_cursor, "group_icon_cid")
                val _cursorIndexOfGroupMemberCounts: Int =
                    getColumnIndexOrThrow(_cursor, "group_member_counts")
                val _cursorIndexOfGroupKickerName: Int = getColumnIndexOrThrow(_cursor, "group_kicker_name")
                val _cursorIndexOfGroupKickerCID: Int = getColumnIndexOrThrow(_cursor, "group_kicker_cid")
                val _cursorIndexOfTalkMemberCID: Int = getColumnIndexOrThrow(_cursor, "talk_member_cid")
                val _cursorIndexOfPushStatus: Int = getColumnIndexOrThrow(_cursor, "push_status")
                val _cursorIndexOfDisplayStatus: Int = getColumnIndexOrThrow(_cursor, "display_status")
                val _cursorIndexOfGroupKickedAtNS: Int = getColumnIndexOrThrow(_cursor, "group_kicked_at_ns")
                val _cursorIndexOfLastMessageAtNS: Int = getColumnIndexOrThrow(_cursor, "last_message_at_ns")
                val _cursorIndexOfCreatedAtNS: Int = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val _cursorIndexOfUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val _cursorIndexOfJoinedAtNS: Int = getColumnIndexOrThrow(_cursor, "joined_at_ns")
                val _cursorIndexOfLastReadAtNS: Int = getColumnIndexOrThrow(_cursor, "last_read_at_ns")
                // Pre-sizes the list to the cursor's row count, so it does not grow while rows are
                // added.
                val _result: ArrayList<FirestoreChatRoomDto> =
                    ArrayList<FirestoreChatRoomDto>(_cursor.getCount())
                // Each step of the loop turns the current row into one DTO and appends it, so list
                // order follows the ORDER BY.
                while (_cursor.moveToNext()) {
                    val _item: FirestoreChatRoomDto
                    val _tmpRid: String?
                    if (_cursor.isNull(_cursorIndexOfRid)) {
                        _tmpRid = null
                    } else {
                        _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    }
                    val _tmpRelationID: String?
                    if (_cursor.isNull(_cursorIndexOfRelationID)) {
                        _tmpRelationID = null
                    } else {
                        _tmpRelationID = _cursor.getString(_cursorIndexOfRelationID)
                    }
                    val _tmpMyCID: String?
                    if (_cursor.isNull(_cursorIndexOfMyCID)) {
                        _tmpMyCID = null
                    } else {
                        _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    }
                    val _tmpChatType: String?
                    if (_cursor.isNull(_cursorIndexOfChatType)) {
                        _tmpChatType = null
                    } else {
                        _tmpChatType = _cursor.getString(_cursorIndexOfChatType)
                    }
                    val _tmpGroupName: String?
                    if (_cursor.isNull(_cursorIndexOfGroupName)) {
                        _tmpGroupName = null
                    } else {
                        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
                    }
                    val _tmpGroupIconNo: Int
                    _tmpGroupIconNo = _cursor.getInt(_cursorIndexOfGroupIconNo)
                    val _tmpGroupIconCID: String?
                    if (_cursor.isNull(_cursorIndexOfGroupIconCID)) {
                        _tmpGroupIconCID = null
                    } else {
                        _tmpGroupIconCID = _cursor.getString(_cursorIndexOfGroupIconCID)
                    }
                    val _tmpGroupMemberCounts: Int
                    _tmpGroupMemberCounts = _cursor.getInt(_cursorIndexOfGroupMemberCounts)
                    val _tmpGroupKickerName: String?
                    if (_cursor.isNull(_cursorIndexOfGroupKickerName)) {
                        _tmpGroupKickerName = null
                    } else {
                        _tmpGroupKickerName = _cursor.getString(_cursorIndexOfGroupKickerName)
                    }
                    val _tmpGroupKickerCID: String?
                    if (_cursor.isNull(_cursorIndexOfGroupKickerCID)) {
                        _tmpGroupKickerCID = null
                    } else {
                        _tmpGroupKickerCID = _cursor.getString(_cursorIndexOfGroupKickerCID)
                    }
                    val _tmpTalkMemberCID: String?
                    if (_cursor.isNull(_cursorIndexOfTalkMemberCID)) {
                        _tmpTalkMemberCID = null
                    } else {
                        _tmpTalkMemberCID = _cursor.getString(_cursorIndexOfTalkMemberCID)
                    }
                    // Any nonzero stored value reads back as true; for example, 1 gives true and 0
                    // gives false.
                    val _tmpPushStatus: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfPushStatus)
                    _tmpPushStatus = _tmp != 0
                    val _tmpDisplayStatus: String?
                    if (_cursor.isNull(_cursorIndexOfDisplayStatus)) {
                        _tmpDisplayStatus = null
                    } else {
                        _tmpDisplayStatus = _cursor.getString(_cursorIndexOfDisplayStatus)
                    }
                    val _tmpGroupKickedAtNS: Long
                    _tmpGroupKickedAtNS = _cursor.getLong(_cursorIndexOfGroupKickedAtNS)
                    val _tmpLastMessageAtNS: Long
                    _tmpLastMessageAtNS = _cursor.getLong(_cursorIndexOfLastMessageAtNS)
                    val _tmpCreatedAtNS: Long
                    _tmpCreatedAtNS = _cursor.getLong(_cursorIndexOfCreatedAtNS)
                    val _tmpUpdatedAtNS: Long
                    _tmpUpdatedAtNS = _cursor.getLong(_cursorIndexOfUpdatedAtNS)
                    val _tmpJoinedAtNS: Long
                    _tmpJoinedAtNS = _cursor.getLong(_cursorIndexOfJoinedAtNS)
                    val _tmpLastReadAtNS: Long
                    _tmpLastReadAtNS = _cursor.getLong(_cursorIndexOfLastReadAtNS)
                    // The DTO is built with its no-arg constructor and then filled in. Each `!!`
                    // throws NullPointerException when that text column holds NULL, which aborts
                    // the whole read and rolls back its transaction.
                    _item = FirestoreChatRoomDto()
                    _item.rid = _tmpRid!!
                    _item.relationID = _tmpRelationID!!
                    _item.myCID = _tmpMyCID!!
                    _item.chatType = _tmpChatType!!
                    _item.groupName = _tmpGroupName!!
                    _item.groupIconNo = _tmpGroupIconNo
                    _item.groupIconCID = _tmpGroupIconCID!!
                    _item.groupMemberCounts = _tmpGroupMemberCounts
                    _item.groupKickerName = _tmpGroupKickerName!!
                    _item.groupKickerCID = _tmpGroupKickerCID!!
                    _item.talkMemberCID = _tmpTalkMemberCID!!
                    _item.pushStatus = _tmpPushStatus
                    _item.displayStatus = _tmpDisplayStatus!!
                    _item.groupKickedAtNS = _tmpGroupKickedAtNS
                    _item.lastMessageAtNS = _tmpLastMessageAtNS
                    _item.createdAtNS = _tmpCreatedAtNS
                    _item.updatedAtNS = _tmpUpdatedAtNS
                    _item.joinedAtNS = _tmpJoinedAtNS
                    _item.lastReadAtNS = _tmpLastReadAtNS
                    _result.add(_item)
                }
                // Marked successful only once every row has been read; an exception in the loop
                // skips this line.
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

    /**
     * Returns the one room matching `rid` and `myCid`, or null when there is none. A null `rid`
     * binds NULL, which matches no row, so the result is then null.
     */
    public override fun getRelation(rid: String?, myCid: String): FirestoreChatRoomDto? {
        val _sql: String =
            "SELECT * FROM t_firestorechat_rooms WHERE rid = ? AND my_cid = ? LIMIT 1"
        // Sized for 2 arguments, `rid` then `my_cid`, in WHERE order.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        if (rid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, rid)
        }
        _argIndex = 2
        _statement.bindString(_argIndex, myCid)
        // The argument binding above happens before this check, so a failed check still leaves the
        // pooled query unreleased.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, false, null)
            try {
                val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfRelationID: Int = getColumnIndexOrThrow(_cursor, "relation_id")
                val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chat_type")
                val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "group_name")
                val _cursorIndexOfGroupIconNo: Int = getColumnIndexOrThrow(_cursor, "group_icon_no")
                val _cursorIndexOfGroupIconCID: Int = getColumnIndexOrThrow(_cursor, "group_icon_cid")
                val _cursorIndexOfGroupMemberCounts: Int =
                    getColumnIndexOrThrow(_cursor, "group_member_counts")
                val _cursorIndexOfGroupKickerName: Int = getColumnIndexOrThrow(_cursor, "group_kicker_name")
                val _cursorIndexOfGroupKickerCID: Int = getColumnIndexOrThrow(_cursor, "group_kicker_cid")
                val _cursorIndexOfTalkMemberCID: Int = getColumnIndexOrThrow(_cursor, "talk_member_cid")
                val _cursorIndexOfPushStatus: Int = getColumnIndexOrThrow(_cursor, "push_status")
                val _cursorIndexOfDisplayStatus: Int = getColumnIndexOrThrow(_cursor, "display_status")
                val _cursorIndexOfGroupKickedAtNS: Int = getColumnIndexOrThrow(_cursor, "group_kicked_at_ns")
                val _cursorIndexOfLastMessageAtNS: Int = getColumnIndexOrThrow(_cursor, "last_message_at_ns")
                val _cursorIndexOfCreatedAtNS: Int = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val _cursorIndexOfUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val _cursorIndexOfJoinedAtNS: Int = getColumnIndexOrThrow(_cursor, "joined_at_ns")
                val _cursorIndexOfLastReadAtNS: Int = getColumnIndexOrThrow(_cursor, "last_read_at_ns")
                val _result: FirestoreChatRoomDto?
                if (_cursor.moveToFirst()) {
                    val _tmpRid: String?
                    if (_cursor.isNull(_cursorIndexOfRid)) {
                        _tmpRid = null
                    } else {
                        _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    }
                    val _tmpRelationID: String?
                    if (_cursor.isNull(_cursorIndexOfRelationID)) {
                        _tmpRelationID = null
                    } else {
                        _tmpRelationID = _cursor.getString(_cursorIndexOfRelationID)
                    }
                    val _tmpMyCID: String?
                    if (_cursor.isNull(_cursorIndexOfMyCID)) {
                        _tmpMyCID = null
                    } else {
                        _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    }
                    val _tmpChatType: String?
                    if (_cursor.isNull(_cursorIndexOfChatType)) {
                        _tmpChatType = null
                    } else {
                        _tmpChatType = _cursor.getString(_cursorIndexOfChatType)
                    }
                    val _tmpGroupName: String?
                    if (_cursor.isNull(_cursorIndexOfGroupName)) {
                        _tmpGroupName = null
                    } else {
                        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
                    }
                    val _tmpGroupIconNo: Int
                    _tmpGroupIconNo = _cursor.getInt(_cursorIndexOfGroupIconNo)
                    val _tmpGroupIconCID: String?
                    if (_cursor.isNull(_cursorIndexOfGroupIconCID)) {
                        _tmpGroupIconCID = null
                    } else {
                        _tmpGroupIconCID = _cursor.getString(_cursorIndexOfGroupIconCID)
                    }
                    val _tmpGroupMemberCounts: Int
                    _tmpGroupMemberCounts = _cursor.getInt(_cursorIndexOfGroupMemberCounts)
                    val _tmpGroupKickerName: String?
                    if (_cursor.isNull(_cursorIndexOfGroupKickerName)) {
                        _tmpGroupKickerName = null
                    } else {
                        _tmpGroupKickerName = _cursor.getString(_cursorIndexOfGroupKickerName)
                    }
                    val _tmpGroupKickerCID: String?
                    if (_cursor.isNull(_cursorIndexOfGroupKickerCID)) {
                        _tmpGroupKickerCID = null
                    } else {
                        _tmpGroupKickerCID = _cursor.getString(_cursorIndexOfGroupKickerCID)
                    }
                    val _tmpTalkMemberCID: String?
                    if (_cursor.isNull(_cursorIndexOfTalkMemberCID)) {
                        _tmpTalkMemberCID = null
                    } else {
                        _tmpTalkMemberCID = _cursor.getString(_cursorIndexOfTalkMemberCID)
                    }
                    val _tmpPushStatus: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfPushStatus)
                    _tmpPushStatus = _tmp != 0
                    val _tmpDisplayStatus: String?
                    if (_cursor.isNull(_cursorIndexOfDisplayStatus)) {
                        _tmpDisplayStatus = null
                    } else {
                        _tmpDisplayStatus = _cursor.getString(_cursorIndexOfDisplayStatus)
                    }
                    val _tmpGroupKickedAtNS: Long
                    _tmpGroupKickedAtNS = _cursor.getLong(_cursorIndexOfGroupKickedAtNS)
                    val _tmpLastMessageAtNS: Long
                    _tmpLastMessageAtNS = _cursor.getLong(_cursorIndexOfLastMessageAtNS)
                    val _tmpCreatedAtNS: Long
                    _tmpCreatedAtNS = _cursor.getLong(_cursorIndexOfCreatedAtNS)
                    val _tmpUpdatedAtNS: Long
                    _tmpUpdatedAtNS = _cursor.getLong(_cursorIndexOfUpdatedAtNS)
                    val _tmpJoinedAtNS: Long
                    _tmpJoinedAtNS = _cursor.getLong(_cursorIndexOfJoinedAtNS)
                    val _tmpLastReadAtNS: Long
                    _tmpLastReadAtNS = _cursor.getLong(_cursorIndexOfLastReadAtNS)
                    // Filled the same way as each row in `getRelations`, so the same non-null
                    // assertions apply to its text columns.
                    _result = FirestoreChatRoomDto()
                    _result.rid = _tmpRid!!
                    _result.relationID = _tmpRelationID!!
                    _result.myCID = _tmpMyCID!!
                    _result.chatType = _tmpChatType!!
                    _result.groupName = _tmpGroupName!!
                    _result.groupIconNo = _tmpGroupIconNo
                    _result.groupIconCID = _tmpGroupIconCID!!
                    _result.groupMemberCounts = _tmpGroupMemberCounts
                    _result.groupKickerName = _tmpGroupKickerName!!
                    _result.groupKickerCID = _tmpGroupKickerCID!!
                    _result.talkMemberCID = _tmpTalkMemberCID!!
                    _result.pushStatus = _tmpPushStatus
                    _result.displayStatus = _tmpDisplayStatus!!
                    _result.groupKickedAtNS = _tmpGroupKickedAtNS
                    _result.lastMessageAtNS = _tmpLastMessageAtNS
                    _result.createdAtNS = _tmpCreatedAtNS
                    _result.updatedAtNS = _tmpUpdatedAtNS
                    _result.joinedAtNS = _tmpJoinedAtNS
                    _result.lastReadAtNS = _tmpLastReadAtNS
                } else {
                    _result = null
                }
                // A miss still commits the read transaction, and then null is returned.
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
