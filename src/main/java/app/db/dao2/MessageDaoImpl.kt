/*
 * Reads and writes chat message rows in t_firestorechat_messages through a Room database,
 * attaching each message's reactions from t_firestorechat_reactions. Every read method binds its
 * filters into a pooled query and opens a transaction. It then walks the cursor once to collect
 * message uuids and hands that map to the batched reaction loader, which fills the map's lists in
 * place. A second walk builds one FirestoreChatMessageData per row, pointing at those same lists.
 * Writes go through an insert adapter or a prepared delete statement, each inside its own
 * transaction. The only state shared across calls is the database handle and the statement helpers
 * built at construction.
 */
package app.db.dao2

import androidx.room.util.appendPlaceholders

import androidx.room.util.query

import androidx.room.util.getColumnIndex

import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.chat.data.FirestoreChatMessageData
import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatReactionDto
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.collection.ArrayMap

/**
 * Implements ChatMessageStore over one RoomDatabase. Every method blocks until its transaction
 * ends, and no per-call data is kept in fields, so calls share only __db and the statement helpers
 * below. Each helper is paired acquire then release inside one method.
 */
class MessageDaoImpl(
    val __db: RoomDatabase
) : ChatMessageStore {

    /**
     * Writes message DTOs for insertList. Grouping a whole batch into one commit comes from the
     * transaction insertList opens around it, not from this adapter.
     */
    val __insertAdapterOfMessage = MessageInsertAdapter(__db)

    init {
        MessageDeleteAdapter(__db)
    }

    /**
     * Reusable delete statement for deleteByRoomAndMessage. It is acquired per call, bound with
     * two arguments in placeholder order, and released only after the transaction has ended.
     */
    val __preparedStmtOfDeleteByRoomAndMessage = DeleteMessagesByRidAndCid(__db)

    /**
     * Reusable delete statement for deleteByRoomAndUser, taking two bound arguments. The meaning
     * of each slot is fixed by the SQL inside DeleteMessageByUuidAndCid, so the bind order in that
     * method must follow it.
     */
    val __preparedStmtOfDeleteByRoomAndUser = DeleteMessageByUuidAndCid(__db)

    /**
     * Reusable delete statement for deleteByRoom, taking a single bound argument.
     */
    val __preparedStmtOfDeleteByRoom = DeleteMessagesByMyCid(__db)

    /**
     * Reusable delete statement for clearAll, executed without any bound arguments.
     */
    val __preparedStmtOfClearAll = DeleteAllMessages(__db)

    /**
     * Returns every stored message for myCid with its reactions, in whatever order SQLite yields,
     * since the query has no ORDER BY. The first placeholder is bound to 0, so only rows whose
     * created_at_ns is zero or more qualify; a row stored at -5 would not be returned.
     */
    override fun getByRoom(myCid: String): ArrayList<FirestoreChatMessageData> {
        val _sql: String = "SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= ? AND my_cid = ?"
        // Pooled query object with exactly two argument slots, matching the two placeholders. It
        // goes back to the pool through release in the inner finally, after the cursor is closed.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, 0L)
        _argIndex = 2
        _statement.bindString(_argIndex, myCid)
        // Fails fast if called from inside a suspending Room transaction, because this blocking
        // method begins its own transaction on the calling thread.
        __db.assertNotSuspendingTransaction()
        // The message query and the reaction lookup share this transaction, so both read the same
        // database state. Without it, a write committed between the two queries could pair a
        // message with reactions that no longer match it.
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, true, null)
            try {
                // Indexes are resolved by name once, so SELECT * works whatever the table's
                // physical column order. A renamed or missing column throws here, before any row
                // is read.
                val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
                val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
                val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
                val _cursorIndexOfRelationID: Int = getColumnIndexOrThrow(_cursor, "relation_id")
                val _cursorIndexOfMessageArgs: Int = getColumnIndexOrThrow(_cursor, "message_args")
                val _cursorIndexOfMessageArgsCids: Int = getColumnIndexOrThrow(_cursor, "message_args_cids")
                val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfSubType: Int = getColumnIndexOrThrow(_cursor, "sub_type")
                val _cursorIndexOfCreatedAtNS: Int = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val _cursorIndexOfUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val _cursorIndexOfReactionUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")
                // Maps message uuid to the reaction list that ends up in the returned item. The
                // reaction loader fills these lists in place, so they must exist before it runs.
                val _collectionReactions: ArrayMap<String, ArrayList<FirestoreChatReactionDto>> =
                        ArrayMap<String, ArrayList<FirestoreChatReactionDto>>()
                // The first pass only gathers keys. The containsKey check keeps one list per uuid,
                // so two rows with the same uuid share a single list instance, and both items
                // later see the same reactions.
                while (_cursor.moveToNext()) {
                    val _key = _cursor.getString(_cursorIndexOfUuid)
                    if (!_collectionReactions.containsKey(_key)) {
                        _collectionReactions.put(_key, ArrayList<FirestoreChatReactionDto>())
                    }
                }
                // Rewinds to before the first row, so the next loop's first moveToNext lands on
                // row 0 again. Without this, the cursor would stay past the last row and the
                // result would be empty.
                _cursor.moveToPosition(-1)
                // Must run after every key is collected and before items are built. Items take
                // these lists by reference, and one batched query fills them all instead of one
                // query per message.
                __fetchRelationshipfirestorechat_reactionsAsappRoomchatFirestoreChatReactionDto(_collectionReactions)
                // Sized to the row count, so adding one item per row never grows the array.
                val _result: ArrayList<FirestoreChatMessageData> =
                        ArrayList<FirestoreChatMessageData>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _tmpMessage: FirestoreChatMessageDto
                    _tmpMessage = FirestoreChatMessageDto()
                    val _tmpUuid: String?
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
                    }
                    // Each text column that is NULL becomes an empty string, here and for the
                    // other string fields below. A stored NULL and a stored "" therefore read back
                    // identically in the DTO.
                    _tmpMessage.uuid = _tmpUuid ?: ""
                    val _tmpRid: String?
                    if (_cursor.isNull(_cursorIndexOfRid)) {
                        _tmpRid = null
                    } else {
                        _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    }
                    _tmpMessage.rid = _tmpRid ?: ""
                    val _tmpCid: String?
                    if (_cursor.isNull(_cursorIndexOfCid)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(_cursorIndexOfCid)
                    }
                    _tmpMessage.cid = _tmpCid ?: ""
                    val _tmpType: String?
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                    }
                    _tmpMessage.type = _tmpType ?: ""
                    val _tmpText: String?
                    if (_cursor.isNull(_cursorIndexOfText)) {
                        _tmpText = null
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfText)
                    }
                    _tmpMessage.text = _tmpText ?: ""
                    val _tmpRelationID: String?
                    if (_cursor.isNull(_cursorIndexOfRelationID)) {
                        _tmpRelationID = null
                    } else {
                        _tmpRelationID = _cursor.getString(_cursorIndexOfRelationID)
                    }
                    _tmpMessage.relationID = _tmpRelationID ?: ""
                    val _tmpMessageArgs: String?
                    if (_cursor.isNull(_cursorIndexOfMessageArgs)) {
                        _tmpMessageArgs = null
                    } else {
                        _tmpMessageArgs = _cursor.getString(_cursorIndexOfMessageArgs)
                    }
                    _tmpMessage.messageArgs = _tmpMessageArgs ?: ""
                    val _tmpMessageArgsCids: String?
                    if (_cursor.isNull(_cursorIndexOfMessageArgsCids)) {
                        _tmpMessageArgsCids = null
                    } else {
                        _tmpMessageArgsCids = _cursor.getString(_cursorIndexOfMessageArgsCids)
                    }
                    _tmpMessage.messageArgsCids = _tmpMessageArgsCids ?: ""
                    val _tmpMyCID: String?
                    if (_cursor.isNull(_cursorIndexOfMyCID)) {
                        _tmpMyCID = null
                    } else {
                        _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    }
                    _tmpMessage.myCID = _tmpMyCID ?: ""
                    val _tmpSubType: String?
                    if (_cursor.isNull(_cursorIndexOfSubType)) {
                        _tmpSubType = null
                    } else {
                        _tmpSubType = _cursor.getString(_cursorIndexOfSubType)
                    }
                    _tmpMessage.subType = _tmpSubType ?: ""
                    // The three timestamps are read as longs straight from the cursor, without the
                    // null check the text columns get.
                    _tmpMessage.createdAtNS = _cursor.getLong(_cursorIndexOfCreatedAtNS)
                    _tmpMessage.updatedAtNS = _cursor.getLong(_cursorIndexOfUpdatedAtNS)
                    _tmpMessage.reactionUpdatedAtNS = _cursor.getLong(_cursorIndexOfReactionUpdatedAtNS)
                    val _item: FirestoreChatMessageData
                    _item = FirestoreChatMessageData()
                    _item.message = _tmpMessage
                    // Looks the list up by the raw cursor uuid, the same value used as the key in
                    // the first pass, so it finds the list the loader filled. The fresh empty list
                    // on the next line is used only if no key matches.
                    val _tmpReactionsCollection: ArrayList<FirestoreChatReactionDto>? =
                            _collectionReactions.get(_cursor.getString(_cursorIndexOfUuid))
                    _item.reactions = _tmpReactionsCollection ?: ArrayList<FirestoreChatReactionDto>()
                    _result.add(_item)
                }
                // Marked successful only after every row has been built. An exception earlier
                // skips this, and the outer endTransaction then rolls back; for this read that
                // only discards the transaction.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                // The inner finally closes the cursor and releases the statement before the outer
                // finally ends the transaction, so the cursor is never read after its transaction
                // is gone.
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns up to limit messages of room rid for myCid, newest first, keeping rows at or above
     * blockDate and strictly above createdAt. The larger bound wins: blockDate 100 with createdAt
     * 500 keeps rows above 500. blockDate 900 with createdAt 500 keeps rows from 900 upward.
     */
    override fun getPage(
        createdAt: Long,
        rid: String,
        myCid: String,
        blockDate: Long,
        limit: Int,
    ): ArrayList<FirestoreChatMessageData> {
        val _sql: String =
                "SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= ? AND created_at_ns > ? AND rid = ? AND my_cid = ? ORDER BY created_at_ns DESC LIMIT ?"
        // Five slots, bound in placeholder order: blockDate, createdAt, rid, myCid, limit.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 5)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, blockDate)
        _argIndex = 2
        _statement.bindLong(_argIndex, createdAt)
        _argIndex = 3
        if (rid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, rid)
        }
        _argIndex = 4
        _statement.bindString(_argIndex, myCid)
        _argIndex = 5
        // The limit is bound as an integer parameter. SQLite treats a negative LIMIT as no limit,
        // so passing -1 returns every matching row.
        _statement.bindLong(_argIndex, limit.toLong())
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, true, null)
            try {
                val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
                val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
                val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
                val _cursorIndexOfRelationID: Int = getColumnIndexOrThrow(_cursor, "relation_id")
                val _cursorIndexOfMessageArgs: Int = getColumnIndexOrThrow(_cursor, "message_args")
                val _cursorIndexOfMessageArgsCids: Int = getColumnIndexOrThrow(_cursor, "message_args_cids")
                val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfSubType: Int = getColumnIndexOrThrow(_cursor, "sub_type")
                val _cursorIndexOfCreatedAtNS: Int = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val _cursorIndexOfUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val _cursorIndexOfReactionUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")
                val _collectionReactions: ArrayMap<String, ArrayList<FirestoreChatReactionDto>> =
                        ArrayMap<String, ArrayList<FirestoreChatReactionDto>>()
                while (_cursor.moveToNext()) {
                    val _key = _cursor.getString(_cursorIndexOfUuid)
                    if (!_collectionReactions.containsKey(_key)) {
                        _collectionReactions.put(_key, ArrayList<FirestoreChatReactionDto>())
                    }
                }
                _cursor.moveToPosition(-1)
                // Only uuids on this page are collected, so the reaction query binds at most limit
                // keys and stays in one batch for limits up to 999.
                __fetchRelationshipfirestorechat_reactionsAsappRoomchatFirestoreChatReactionDto(_collectionReactions)
                val _result: ArrayList<FirestoreChatMessageData> =
                        ArrayList<FirestoreChatMessageData>(_cursor.getCount())
                // Rows arrive in descending created_at_ns order, so index 0 of the returned list
                // holds the newest message on the page.
                while (_cursor.moveToNext()) {
                    val _tmpMessage: FirestoreChatMessageDto
                    _tmpMessage = FirestoreChatMessageDto()
                    val _tmpUuid: String?
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
                    }
                    _tmpMessage.uuid = _tmpUuid ?: ""
                    val _tmpRid: String?
                    if (_cursor.isNull(_cursorIndexOfRid)) {
                        _tmpRid = null
                    } else {
                        _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    }
                    _tmpMessage.rid = _tmpRid ?: ""
                    val _tmpCid: String?
                    if (_cursor.isNull(_cursorIndexOfCid)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(_cursorIndexOfCid)
                    }
                    _tmpMessage.cid = _tmpCid ?: ""
                    val _tmpType: String?
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                    }
                    _tmpMessage.type = _tmpType ?: ""
                    val _tmpText: String?
                    if (_cursor.isNull(_cursorIndexOfText)) {
                        _tmpText = null
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfText)
                    }
                    _tmpMessage.text = _tmpText ?: ""
                    val _tmpRelationID: String?
                    if (_cursor.isNull(_cursorIndexOfRelationID)) {
                        _tmpRelationID = null
                    } else {
                        _tmpRelationID = _cursor.getString(_cursorIndexOfRelationID)
                    }
                    _tmpMessage.relationID = _tmpRelationID ?: ""
                    val _tmpMessageArgs: String?
                    if (_cursor.isNull(_cursorIndexOfMessageArgs)) {
                        _tmpMessageArgs = null
                    } else {
                        _tmpMessageArgs = _cursor.getString(_cursorIndexOfMessageArgs)
                    }
                    _tmpMessage.messageArgs = _tmpMessageArgs ?: ""
                    val _tmpMessageArgsCids: String?
                    if (_cursor.isNull(_cursorIndexOfMessageArgsCids)) {
                        _tmpMessageArgsCids = null
                    } else {
                        _tmpMessageArgsCids = _cursor.getString(_cursorIndexOfMessageArgsCids)
                    }
                    _tmpMessage.messageArgsCids = _tmpMessageArgsCids ?: ""
                    val _tmpMyCID: String?
                    if (_cursor.isNull(_cursorIndexOfMyCID)) {
                        _tmpMyCID = null
                    } else {
                        _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    }
                    _tmpMessage.myCID = _tmpMyCID ?: ""
                    val _tmpSubType: String?
                    if (_cursor.isNull(_cursorIndexOfSubType)) {
                        _tmpSubType = null
                    } else {
                        _tmpSubType = _cursor.getString(_cursorIndexOfSubType)
                    }
                    _tmpMessage.subType = _tmpSubType ?: ""
                    _tmpMessage.createdAtNS = _cursor.getLong(_cursorIndexOfCreatedAtNS)
                    _tmpMessage.updatedAtNS = _cursor.getLong(_cursorIndexOfUpdatedAtNS)
                    _tmpMessage.reactionUpdatedAtNS = _cursor.getLong(_cursorIndexOfReactionUpdatedAtNS)
                    val _item: FirestoreChatMessageData
                    _item = FirestoreChatMessageData()
                    _item.message = _tmpMessage
                    val _tmpReactionsCollection: ArrayList<FirestoreChatReactionDto>? =
                            _collectionReactions.get(_cursor.getString(_cursorIndexOfUuid))
                    _item.reactions = _tmpReactionsCollection ?: ArrayList<FirestoreChatReactionDto>()
                    _result.add(_item)
                }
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
     * Returns the message with uuid messageID for myCid, or null when no row has that uuid or its
     * created_at_ns is below blockDate. LIMIT 1 means the first pass collects at most one key, so
     * the reaction loader binds a single argument.
     */
    override fun findOne(
        blockDate: Long,
        messageID: String,
        myCid: String,
    ): FirestoreChatMessageData? {
        val _sql: String =
                "SELECT * FROM t_firestorechat_messages WHERE uuid = ? AND created_at_ns >= ? AND my_cid = ? LIMIT 1"
        // Three slots, bound in placeholder order: messageID, blockDate, myCid.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        var _argIndex: Int = 1
        if (messageID == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, messageID)
        }
        _argIndex = 2
        _statement.bindLong(_argIndex, blockDate)
        _argIndex = 3
        _statement.bindString(_argIndex, myCid)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, true, null)
            try {
                val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
                val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
                val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
                val _cursorIndexOfRelationID: Int = getColumnIndexOrThrow(_cursor, "relation_id")
                val _cursorIndexOfMessageArgs: Int = getColumnIndexOrThrow(_cursor, "message_args")
                val _cursorIndexOfMessageArgsCids: Int = getColumnIndexOrThrow(_cursor, "message_args_cids")
                val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfSubType: Int = getColumnIndexOrThrow(_cursor, "sub_type")
                val _cursorIndexOfCreatedAtNS: Int = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val _cursorIndexOfUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val _cursorIndexOfReactionUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")
                val _collectionReactions: ArrayMap<String, ArrayList<FirestoreChatReactionDto>> =
                        ArrayMap<String, ArrayList<FirestoreChatReactionDto>>()
                while (_cursor.moveToNext()) {
                    val _key = _cursor.getString(_cursorIndexOfUuid)
                    if (!_collectionReactions.containsKey(_key)) {
                        _collectionReactions.put(_key, ArrayList<FirestoreChatReactionDto>())
                    }
                }
                _cursor.moveToPosition(-1)
                // Runs even when the cursor was empty; an empty key map makes the loader return
                // before building any query.
                __fetchRelationshipfirestorechat_reactionsAsappRoomchatFirestoreChatReactionDto(_collectionReactions)
                val _result: FirestoreChatMessageData?
                if (_cursor.moveToFirst()) {
                    val _tmpMessage: FirestoreChatMessageDto
                    _tmpMessage = FirestoreChatMessageDto()
                    val _tmpUuid: String?
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
                    }
                    _tmpMessage.uuid = _tmpUuid ?: ""
                    val _tmpRid: String?
                    if (_cursor.isNull(_cursorIndexOfRid)) {
                        _tmpRid = null
                    } else {
                        _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    }
                    _tmpMessage.rid = _tmpRid ?: ""
                    val _tmpCid: String?
                    if (_cursor.isNull(_cursorIndexOfCid)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(_cursorIndexOfCid)
                    }
                    _tmpMessage.cid = _tmpCid ?: ""
                    val _tmpType: String?
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                    }
                    _tmpMessage.type = _tmpType ?: ""
                    val _tmpText: String?
                    if (_cursor.isNull(_cursorIndexOfText)) {
                        _tmpText = null
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfText)
                    }
                    _tmpMessage.text = _tmpText ?: ""
                    val _tmpRelationID: String?
                    if (_cursor.isNull(_cursorIndexOfRelationID)) {
                        _tmpRelationID = null
                    } else {
                        _tmpRelationID = _cursor.getString(_cursorIndexOfRelationID)
                    }
                    _tmpMessage.relationID = _tmpRelationID ?: ""
                    val _tmpMessageArgs: String?
                    if (_cursor.isNull(_cursorIndexOfMessageArgs)) {
                        _tmpMessageArgs = null
                    } else {
                        _tmpMessageArgs = _cursor.getString(_cursorIndexOfMessageArgs)
                    }
                    _tmpMessage.messageArgs = _tmpMessageArgs ?: ""
                    val _tmpMessageArgsCids: String?
                    if (_cursor.isNull(_cursorIndexOfMessageArgsCids)) {
                        _tmpMessageArgsCids = null
                    } else {
                        _tmpMessageArgsCids = _cursor.getString(_cursorIndexOfMessageArgsCids)
                    }
                    _tmpMessage.messageArgsCids = _tmpMessageArgsCids ?: ""
                    val _tmpMyCID: String?
                    if (_cursor.isNull(_cursorIndexOfMyCID)) {
                        _tmpMyCID = null
                    } else {
                        _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    }
                    _tmpMessage.myCID = _tmpMyCID ?: ""
                    val _tmpSubType: String?
                    if (_cursor.isNull(_cursorIndexOfSubType)) {
                        _tmpSubType = null
                    } else {
                        _tmpSubType = _cursor.getString(_cursorIndexOfSubType)
                    }
                    _tmpMessage.subType = _tmpSubType ?: ""
                    _tmpMessage.createdAtNS = _cursor.getLong(_cursorIndexOfCreatedAtNS)
                    _tmpMessage.updatedAtNS = _cursor.getLong(_cursorIndexOfUpdatedAtNS)
                    _tmpMessage.reactionUpdatedAtNS = _cursor.getLong(_cursorIndexOfReactionUpdatedAtNS)
                    _result = FirestoreChatMessageData()
                    _result.message = _tmpMessage
                    val _tmpReactionsCollection: ArrayList<FirestoreChatReactionDto>? =
                            _collectionReactions.get(_cursor.getString(_cursorIndexOfUuid))
                    _result.reactions = _tmpReactionsCollection ?: ArrayList<FirestoreChatReactionDto>()
                } else {
                    // A miss is still committed as a successful transaction and returned as null,
                    // never thrown.
                    _result = null
                }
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
     * Returns every message of room rid for myCid whose created_at_ns lies between startBlockDate
     * and endBlockDate, both ends included, oldest first. Start 100 and end 200 keep rows at 100,
     * 150 and 200. If start exceeds end, no row qualifies and an empty list comes back. There is
     * no LIMIT, so a wide range loads every row and its reactions.
     */
    override fun getRange(
        startBlockDate: Long,
        endBlockDate: Long,
        rid: String,
        myCid: String,
    ): ArrayList<FirestoreChatMessageData> {
        val _sql: String =
                "SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= ? AND created_at_ns <= ? AND rid = ? AND my_cid = ? ORDER BY created_at_ns"
        // Four slots, bound in order: startBlockDate, endBlockDate, rid, myCid.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 4)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, startBlockDate)
        _argIndex = 2
        _statement.bindLong(_argIndex, endBlockDate)
        _argIndex = 3
        _statement.bindString(_argIndex, rid)
        _argIndex = 4
        _statement.bindString(_argIndex, myCid)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, true, null)
            try {
                val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
                val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
                val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
                val _cursorIndexOfRelationID: Int = getColumnIndexOrThrow(_cursor, "relation_id")
                val _cursorIndexOfMessageArgs: Int = getColumnIndexOrThrow(_cursor, "message_args")
                val _cursorIndexOfMessageArgsCids: Int = getColumnIndexOrThrow(_cursor, "message_args_cids")
                val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfSubType: Int = getColumnIndexOrThrow(_cursor, "sub_type")
                val _cursorIndexOfCreatedAtNS: Int = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val _cursorIndexOfUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val _cursorIndexOfReactionUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")
                val _collectionReactions: ArrayMap<String, ArrayList<FirestoreChatReactionDto>> =
                        ArrayMap<String, ArrayList<FirestoreChatReactionDto>>()
                while (_cursor.moveToNext()) {
                    val _key = _cursor.getString(_cursorIndexOfUuid)
                    if (!_collectionReactions.containsKey(_key)) {
                        _collectionReactions.put(_key, ArrayList<FirestoreChatReactionDto>())
                    }
                }
                _cursor.moveToPosition(-1)
                __fetchRelationshipfirestorechat_reactionsAsappRoomchatFirestoreChatReactionDto(_collectionReactions)
                val _result: ArrayList<FirestoreChatMessageData> =
                        ArrayList<FirestoreChatMessageData>(_cursor.getCount())
                // The ascending ORDER BY carries straight into the list, so index 0 holds the
                // oldest message in the range.
                while (_cursor.moveToNext()) {
                    val _tmpMessage: FirestoreChatMessageDto
                    _tmpMessage = FirestoreChatMessageDto()
                    val _tmpUuid: String?
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
                    }
                    _tmpMessage.uuid = _tmpUuid ?: ""
                    val _tmpRid: String?
                    if (_cursor.isNull(_cursorIndexOfRid)) {
                        _tmpRid = null
                    } else {
                        _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    }
                    _tmpMessage.rid = _tmpRid ?: ""
                    val _tmpCid: String?
                    if (_cursor.isNull(_cursorIndexOfCid)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(_cursorIndexOfCid)
                    }
                    _tmpMessage.cid = _tmpCid ?: ""
                    val _tmpType: String?
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                    }
                    _tmpMessage.type = _tmpType ?: ""
                    val _tmpText: String?
                    if (_cursor.isNull(_cursorIndexOfText)) {
                        _tmpText = null
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfText)
                    }
                    _tmpMessage.text = _tmpText ?: ""
                    val _tmpRelationID: String?
                    if (_cursor.isNull(_cursorIndexOfRelationID)) {
                        _tmpRelationID = null
                    } else {
                        _tmpRelationID = _cursor.getString(_cursorIndexOfRelationID)
                    }
                    _tmpMessage.relationID = _tmpRelationID ?: ""
                    val _tmpMessageArgs: String?
                    if (_cursor.isNull(_cursorIndexOfMessageArgs)) {
                        _tmpMessageArgs = null
                    } else {
                        _tmpMessageArgs = _cursor.getString(_cursorIndexOfMessageArgs)
                    }
                    _tmpMessage.messageArgs = _tmpMessageArgs ?: ""
                    val _tmpMessageArgsCids: String?
                    if (_cursor.isNull(_cursorIndexOfMessageArgsCids)) {
                        _tmpMessageArgsCids = null
                    } else {
                        _tmpMessageArgsCids = _cursor.getString(_cursorIndexOfMessageArgsCids)
                    }
                    _tmpMessage.messageArgsCids = _tmpMessageArgsCids ?: ""
                    val _tmpMyCID: String?
                    if (_cursor.isNull(_cursorIndexOfMyCID)) {
                        _tmpMyCID = null
                    } else {
                        _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    }
                    _tmpMessage.myCID = _tmpMyCID ?: ""
                    val _tmpSubType: String?
                    if (_cursor.isNull(_cursorIndexOfSubType)) {
                        _tmpSubType = null
                    } else {
                        _tmpSubType = _cursor.getString(_cursorIndexOfSubType)
                    }
                    _tmpMessage.subType = _tmpSubType ?: ""
                    _tmpMessage.createdAtNS = _cursor.getLong(_cursorIndexOfCreatedAtNS)
                    _tmpMessage.updatedAtNS = _cursor.getLong(_cursorIndexOfUpdatedAtNS)
                    _tmpMessage.reactionUpdatedAtNS = _cursor.getLong(_cursorIndexOfReactionUpdatedAtNS)
                    val _item: FirestoreChatMessageData
                    _item = FirestoreChatMessageData()
                    _item.message = _tmpMessage
                    val _tmpReactionsCollection: ArrayList<FirestoreChatReactionDto>? =
                            _collectionReactions.get(_cursor.getString(_cursorIndexOfUuid))
                    _item.reactions = _tmpReactionsCollection ?: ArrayList<FirestoreChatReactionDto>()
                    _result.add(_item)
                }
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
     * Returns up to limit messages of room rid for myCid created at or after createdAt, sorted by
     * created_at_ns in the direction named by sortBy. The direction is bound as a value rather
     * than placed in the SQL text, so it can only be compared against the literals inside ORDER
     * BY.
     */
    override fun search(
        limit: Int,
        createdAt: Long,
        rid: String,
        myCid: String,
        sortBy: String,
    ): ArrayList<FirestoreChatMessageData> {
        // Sort trace: with sortBy "ASC", the first CASE yields created_at_ns and the second yields
        // NULL for every row, so only the ascending key orders rows; "DESC" does the reverse. Any
        // other text, such as "asc" under the default case-sensitive comparison, leaves both keys
        // NULL and the order unspecified.
        val _sql: String =
                "SELECT * FROM t_firestorechat_messages WHERE rid = ? AND created_at_ns >= ? AND my_cid = ? ORDER BY CASE WHEN ? = 'ASC' THEN created_at_ns END ASC, CASE WHEN ? = 'DESC' THEN created_at_ns END DESC LIMIT ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 6)
        var _argIndex: Int = 1
        if (rid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, rid)
        }
        _argIndex = 2
        _statement.bindLong(_argIndex, createdAt)
        _argIndex = 3
        _statement.bindString(_argIndex, myCid)
        // sortBy is bound twice, into slots 4 and 5, because each CASE has its own placeholder.
        // The six slots run rid, createdAt, myCid, sortBy, sortBy, limit.
        _argIndex = 4
        if (sortBy == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, sortBy)
        }
        _argIndex = 5
        if (sortBy == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, sortBy)
        }
        _argIndex = 6
        // LIMIT is applied after the ORDER BY keys, so with "DESC" the limit keeps the newest rows
        // and with "ASC" the oldest ones.
        _statement.bindLong(_argIndex, limit.toLong())
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, true, null)
            try {
                val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
                val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
                val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
                val _cursorIndexOfRelationID: Int = getColumnIndexOrThrow(_cursor, "relation_id")
                val _cursorIndexOfMessageArgs: Int = getColumnIndexOrThrow(_cursor, "message_args")
                val _cursorIndexOfMessageArgsCids: Int = getColumnIndexOrThrow(_cursor, "message_args_cids")
                val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfSubType: Int = getColumnIndexOrThrow(_cursor, "sub_type")
                val _cursorIndexOfCreatedAtNS: Int = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val _cursorIndexOfUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val _cursorIndexOfReactionUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")
                val _collectionReactions: ArrayMap<String, ArrayList<FirestoreChatReactionDto>> =
                        ArrayMap<String, ArrayList<FirestoreChatReactionDto>>()
                while (_cursor.moveToNext()) {
                    val _key = _cursor.getString(_cursorIndexOfUuid)
                    if (!_collectionReactions.containsKey(_key)) {
                        _collectionReactions.put(_key, ArrayList<FirestoreChatReactionDto>())
                    }
                }
                _cursor.moveToPosition(-1)
                // Reactions are loaded only for the uuids that survived the LIMIT, filling the
                // lists collected in the first pass.
                __fetchRelationshipfirestorechat_reactionsAsappRoomchatFirestoreChatReactionDto(_collectionReactions)
                val _result: ArrayList<FirestoreChatMessageData> =
                        ArrayList<FirestoreChatMessageData>(_cursor.getCount())
                // The list keeps the cursor's row order, so the chosen sort direction is the order
                // callers see.
                while (_cursor.moveToNext()) {
                    val _tmpMessage: FirestoreChatMessageDto
                    _tmpMessage = FirestoreChatMessageDto()
                    val _tmpUuid: String?
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
                    }
                    _tmpMessage.uuid = _tmpUuid ?: ""
                    val _tmpRid: String?
                    if (_cursor.isNull(_cursorIndexOfRid)) {
                        _tmpRid = null
                    } else {
                        _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    }
                    _tmpMessage.rid = _tmpRid ?: ""
                    val _tmpCid: String?
                    if (_cursor.isNull(_cursorIndexOfCid)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(_cursorIndexOfCid)
                    }
                    _tmpMessage.cid = _tmpCid ?: ""
                    val _tmpType: String?
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                    }
                    _tmpMessage.type = _tmpType ?: ""
                    val _tmpText: String?
                    if (_cursor.isNull(_cursorIndexOfText)) {
                        _tmpText = null
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfText)
                    }
                    _tmpMessage.text = _tmpText ?: ""
                    val _tmpRelationID: String?
                    if (_cursor.isNull(_cursorIndexOfRelationID)) {
                        _tmpRelationID = null
                    } else {
                        _tmpRelationID = _cursor.getString(_cursorIndexOfRelationID)
                    }
                    _tmpMessage.relationID = _tmpRelationID ?: ""
                    val _tmpMessageArgs: String?
                    if (_cursor.isNull(_cursorIndexOfMessageArgs)) {
                        _tmpMessageArgs = null
                    } else {
                        _tmpMessageArgs = _cursor.getString(_cursorIndexOfMessageArgs)
                    }
                    _tmpMessage.messageArgs = _tmpMessageArgs ?: ""
                    val _tmpMessageArgsCids: String?
                    if (_cursor.isNull(_cursorIndexOfMessageArgsCids)) {
                        _tmpMessageArgsCids = null
                    } else {
                        _tmpMessageArgsCids = _cursor.getString(_cursorIndexOfMessageArgsCids)
                    }
                    _tmpMessage.messageArgsCids = _tmpMessageArgsCids ?: ""
                    val _tmpMyCID: String?
                    if (_cursor.isNull(_cursorIndexOfMyCID)) {
                        _tmpMyCID = null
                    } else {
                        _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    }
                    _tmpMessage.myCID = _tmpMyCID ?: ""
                    val _tmpSubType: String?
                    if (_cursor.isNull(_cursorIndexOfSubType)) {
                        _tmpSubType = null
                    } else {
                        _tmpSubType = _cursor.getString(_cursorIndexOfSubType)
                    }
                    _tmpMessage.subType = _tmpSubType ?: ""
                    _tmpMessage.createdAtNS = _cursor.getLong(_cursorIndexOfCreatedAtNS)
                    _tmpMessage.updatedAtNS = _cursor.getLong(_cursorIndexOfUpdatedAtNS)
                    _tmpMessage.reactionUpdatedAtNS = _cursor.getLong(_cursorIndexOfReactionUpdatedAtNS)
                    val _item: FirestoreChatMessageData
                    _item = FirestoreChatMessageData()
                    _item.message = _tmpMessage
                    val _tmpReactionsCollection: ArrayList<FirestoreChatReactionDto>? =
                            _collectionReactions.get(_cursor.getString(_cursorIndexOfUuid))
                    _item.reactions = _tmpReactionsCollection ?: ArrayList<FirestoreChatReactionDto>()
                    _result.add(_item)
                }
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
     * Runs the clear statement with no arguments inside a transaction. The statement is acquired
     * before the transaction begins and released in the finally after it ends, so it returns to
     * its holder even when executeUpdateDelete throws.
     */
    override fun clearAll() {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfClearAll.acquire()
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfClearAll.release(_stmt)
        }
    }

    /**
     * Inserts the whole list under one transaction, so either every row commits or, if the adapter
     * throws partway, none does. An empty list still opens and commits an empty transaction.
     */
    override fun insertList(list: ArrayList<FirestoreChatMessageDto>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // The adapter walks the list itself; its rows join the transaction opened just above
            // rather than committing one by one.
            __insertAdapterOfMessage.insert(list)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Binds rid into slot 1 and messageID into slot 2 of the prepared statement, then executes and
     * commits. Which columns those slots match is defined by DeleteMessageByUuidAndCid, so any
     * change to the argument order here must follow that statement's placeholders.
     */
    override fun deleteByRoomAndUser(rid: String, messageID: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByRoomAndUser.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, rid)
        _argIndex = 2
        _stmt.bindString(_argIndex, messageID)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByRoomAndUser.release(_stmt)
        }
    }

    /**
     * Binds rid as the statement's only argument and commits. The count of deleted rows returned
     * by executeUpdateDelete is discarded, so callers cannot tell whether anything matched.
     */
    override fun deleteByRoom(rid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByRoom.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, rid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByRoom.release(_stmt)
        }
    }

    /**
     * Binds rid then myCid, executes and commits. Like the other deletes, the statement is bound
     * before the transaction begins and released only after the transaction ends.
     */
    override fun deleteByRoomAndMessage(rid: String, myCid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByRoomAndMessage.acquire()
        var _argIndex: Int = 1
        if (rid == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, rid)
        }
        _argIndex = 2
        _stmt.bindString(_argIndex, myCid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByRoomAndMessage.release(_stmt)
        }
    }

    /**
     * Fills each list in _map with the reactions whose message_uuid equals its key and returns
     * nothing. Callers see the results because they already hold these same list objects. It opens
     * no transaction of its own, so its read joins the caller's.
     */
    fun __fetchRelationshipfirestorechat_reactionsAsappRoomchatFirestoreChatReactionDto(_map: ArrayMap<String, ArrayList<FirestoreChatReactionDto>>) {
        // With no uuids to look up, it returns before building or binding any query.
        if (_map.isEmpty()) {
            return
        }
        // Larger maps are fetched in batches of 999 keys.
        if (_map.size > 999) {
            // Batch trace: 2500 keys form inner maps of 999, 999 and a final 502. Each batch goes
            // through a recursive call whose size is not above 999, so it takes the direct query
            // path below. Inner maps hold the same list objects as _map, so reactions added per
            // batch land in the caller's lists.
            var _tmpInnerMap: ArrayMap<String, ArrayList<FirestoreChatReactionDto>> =
                    ArrayMap<String, ArrayList<FirestoreChatReactionDto>>(999)
            val _mapSize: Int = _map.size
            var _mapIndex: Int = 0
            var _tmpIndex: Int = 0
            while (_mapIndex < _mapSize) {
                // ArrayMap keyAt and valueAt walk entries by index; copying the value copies the
                // list reference, not its contents.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex))
                _mapIndex++
                _tmpIndex++
                if (_tmpIndex == 999) {
                    __fetchRelationshipfirestorechat_reactionsAsappRoomchatFirestoreChatReactionDto(_tmpInnerMap)
                    // A new map starts the next batch; the batch just sent has already filled its
                    // shared lists.
                    _tmpInnerMap = ArrayMap<String, ArrayList<FirestoreChatReactionDto>>(999)
                    _tmpIndex = 0
                }
            }
            // Sends the remainder. When the key count is an exact multiple of 999, _tmpIndex is 0
            // here and no empty batch is sent.
            if (_tmpIndex > 0) {
                __fetchRelationshipfirestorechat_reactionsAsappRoomchatFirestoreChatReactionDto(_tmpInnerMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // The order of this column list must match the fixed cursor positions 0 to 5 read below.
        _stringBuilder.append("SELECT `cid`,`timestamp`,`message_uuid`,`my_cid`,`emoji_tag`,`display_order` FROM `t_firestorechat_reactions` WHERE `message_uuid` IN (")
        val _inputSize: Int = _map.size
        // Appends one placeholder per key, comma separated, so three keys give IN (?,?,?) and
        // three argument slots.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        // The argument count equals the key count, so the number of placeholders and bound values
        // always agree.
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        // Keys are bound in map iteration order, which does not matter for IN matching. A null key
        // binds NULL, and that slot matches no row because an SQL comparison with NULL is never
        // true.
        for (_item: String in _map.keys) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        // Runs directly on __db without beginning a transaction, relying on the caller's open one
        // for a read consistent with the message query.
        val _cursor: Cursor = query(__db, _stmt, false, null)
        try {
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "message_uuid")
            // If the result has no message_uuid column, no row can be matched to a key. It returns
            // with the lists untouched, and the finally still closes the cursor.
            if (_itemKeyIndex == -1) {
                return
            }
            // Positions are fixed to the explicit SELECT list above rather than looked up by name.
            val _cursorIndexOfCid: Int = 0
            val _cursorIndexOfTimestamp: Int = 1
            val _cursorIndexOfMessageUUID: Int = 2
            val _cursorIndexOfMyCID: Int = 3
            val _cursorIndexOfEmojiTag: Int = 4
            val _cursorIndexOfDisplayOrder: Int = 5
            while (_cursor.moveToNext()) {
                val _tmpKey = _cursor.getString(_itemKeyIndex)
                // A row whose message_uuid is not a key in this map is skipped.
                val _tmpRelation: ArrayList<FirestoreChatReactionDto>? = _map.get(_tmpKey)
                if (_tmpRelation == null) {
                    continue
                }
                val _item_1: FirestoreChatReactionDto
                _item_1 = FirestoreChatReactionDto()
                val _tmpCid: String?
                if (_cursor.isNull(_cursorIndexOfCid)) {
                    _tmpCid = null
                } else {
                    _tmpCid = _cursor.getString(_cursorIndexOfCid)
                }
                // A NULL in cid, message_uuid, my_cid or emoji_tag makes the !! throw
                // NullPointerException. That ends the caller's whole read with no result, and its
                // transaction is never marked successful.
                _item_1.cid = _tmpCid!!
                _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp)
                val _tmpMessageUUID: String?
                if (_cursor.isNull(_cursorIndexOfMessageUUID)) {
                    _tmpMessageUUID = null
                } else {
                    _tmpMessageUUID = _cursor.getString(_cursorIndexOfMessageUUID)
                }
                _item_1.messageUUID = _tmpMessageUUID!!
                val _tmpMyCID: String?
                if (_cursor.isNull(_cursorIndexOfMyCID)) {
                    _tmpMyCID = null
                } else {
                    _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                }
                _item_1.myCID = _tmpMyCID!!
                val _tmpEmojiTag: String?
                if (_cursor.isNull(_cursorIndexOfEmojiTag)) {
                    _tmpEmojiTag = null
                } else {
                    _tmpEmojiTag = _cursor.getString(_cursorIndexOfEmojiTag)
                }
                _item_1.emojiTag = _tmpEmojiTag!!
                // displayOrder is stored on the DTO but plays no part in where the reaction is
                // placed in the list.
                _item_1.displayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder)
                // Reactions are appended in cursor order. The query has no ORDER BY, so each list
                // is not sorted by display_order or timestamp here.
                _tmpRelation.add(_item_1)
            }
        } finally {
            _cursor.close()
        }
    }
}
