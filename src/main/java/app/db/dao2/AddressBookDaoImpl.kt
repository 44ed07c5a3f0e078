/*
 * Reads and writes rows of the t_address_books table through Room, as the ProfileDao
 * implementation over a SightRoomDatabase. The constructor builds the insertion adapters and the
 * reusable delete statements once. The write methods then run one statement or batch each inside a
 * transaction on __db. The read methods take a pooled RoomSQLiteQuery, bind cids, run it through
 * query and map each cursor row into an AddressBookCharacterDto without opening a transaction.
 * Pooled statements are released in finally, and statements compiled per call are closed there.
 */
package app.db.dao2

import androidx.room.util.appendPlaceholders

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow


import android.database.Cursor
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.db.room.SightRoomDatabase
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName",
)
/**
 * Every write method calls __db.assertNotSuspendingTransaction(), then __db.beginTransaction(), then __db.setTransactionSuccessful() inside try, and always calls
 * __db.endTransaction() in finally; keep that order when adding methods.
 */
public class AddressBookDaoImpl(
    database: SightRoomDatabase,
) : ProfileDao {
    /**
     * The one database that every statement, transaction and query in this class goes through.
     */
    public val `__db`: RoomDatabase = database

    /**
     * Used only by insertAll, which casts it to EntityInsertionAdapter so that a whole list is
     * written in one call.
     */
    public val `__insertAdapterOfAddressBookCharacterDto`: AddressBookInsertOrAbortAdapter

    /**
     * Used only by updateAll, which calls its insert with the filtered list.
     */
    public val `__updateAdapterOfAddressBookCharacterDto`: AddressBookInsertOrReplaceAdapter

    /**
     * A reusable one-argument statement: deleteByKey acquires it, binds the argument, and releases
     * it after the transaction ends.
     */
    public val __preparedStmtOfAddressBookDeleteByCid: AddressBookDeleteBySectionQuery

    /**
     * A reusable statement with no arguments, used only by clearAll in the same acquire, execute,
     * release order.
     */
    public val __preparedStmtOfAddressBookDeleteAll: AddressBookDeleteAllQuery

    /**
     * Each helper is built from the database passed to the constructor, and the four vals must be
     * assigned here because they have no initializer.
     */
    init {
        this.`__insertAdapterOfAddressBookCharacterDto` = AddressBookInsertOrAbortAdapter(database)
        this.`__updateAdapterOfAddressBookCharacterDto` =
            AddressBookInsertOrReplaceAdapter(database)
        // The deletion adapter is created but not kept.
        AddressBookDeleteAdapter(database)
        this.__preparedStmtOfAddressBookDeleteByCid = AddressBookDeleteBySectionQuery(database)
        this.__preparedStmtOfAddressBookDeleteAll = AddressBookDeleteAllQuery(database)
    }

    /**
     * Writes the non-null entries of the list as one batch, so [a, null, b] writes a and b, while
     * a null list or a list of only nulls writes nothing. A failure on any row leaves the
     * transaction unmarked, so none of the batch is kept.
     */
    public override fun insertAll(addressBookCharacterDto: List<AddressBookCharacterDto?>?): Unit {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // If this throws, __db.setTransactionSuccessful() is skipped but __db.endTransaction() still runs in finally.
            // typed as the rows it writes, so the list goes to insert(Iterable) and not to insert(T) as one row
            @Suppress("UNCHECKED_CAST")
            (__insertAdapterOfAddressBookCharacterDto as androidx.room.EntityInsertionAdapter<AddressBookCharacterDto>).insert(addressBookCharacterDto.orEmpty().filterNotNull())
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Same transaction shape as insertAll, but the rows go to the adapter held in the update
     * field. Nulls are dropped first, so [a, null] passes only a.
     */
    public override fun updateAll(addressBookCharacterDto: List<AddressBookCharacterDto?>?): Unit {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __updateAdapterOfAddressBookCharacterDto.insert(addressBookCharacterDto.orEmpty().filterNotNull())
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Binds the argument to the single parameter of the held delete statement and executes it; a
     * null argument is bound as SQL NULL rather than skipped.
     */
    public override fun deleteByKey(cid: String?): Unit {
        __db.assertNotSuspendingTransaction()
        // The statement taken here must go back through c() in finally, after __db.endTransaction(), or it is
        // not returned on failure.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfAddressBookDeleteByCid.acquire()
        // SQLite parameters are numbered from 1, and this statement takes exactly one.
        var _argIndex: Int = 1
        // Binding happens before __db.beginTransaction(), so only execution sits inside the try.
        if (cid == null) _stmt.bindNull(_argIndex) else _stmt.bindString(_argIndex, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfAddressBookDeleteByCid.release(_stmt)
        }
    }

    /**
     * Runs the delete-all statement with nothing to bind. The statement is acquired before the
     * transaction opens, and it goes back to its holder only after the transaction ends.
     */
    public override fun clearAll(): Unit {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfAddressBookDeleteAll.acquire()
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfAddressBookDeleteAll.release(_stmt)
        }
    }

    /**
     * Deletes the rows of one section whose cid is in cids. The SQL is built on each call because
     * the number of placeholders depends on cids.size.
     */
    public override fun updateFields(sectionID: String?, cids: List<String>): Unit {
        __db.assertNotSuspendingTransaction()
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM ")
        _stringBuilder.append("t_address_books")
        _stringBuilder.append(" WHERE ")
        _stringBuilder.append("section_id")
        _stringBuilder.append(" = ?")
        _stringBuilder.append(" AND ")
        _stringBuilder.append("cid")
        _stringBuilder.append(" IN (")
        // For cids = ["x", "y"], two placeholders are appended, giving "DELETE FROM
        // t_address_books WHERE section_id = ? AND cid IN (?,?)".
        val _inputSize: Int = cids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Besides the transaction checks, this method also refuses to run on the main thread
        // before it compiles anything.
        __db.assertNotMainThread()
        __db.assertNotSuspendingTransaction()
        // Compiled directly on the writable database instead of coming from a holder, so it is
        // closed in finally rather than released.
        val _stmt: SupportSQLiteStatement = __db.openHelper.writableDatabase.compileStatement(_sql)
        var _argIndex: Int = 1
        // sectionID takes parameter 1, and the cids fill 2 onward: for ["x", "y"], x is bound at 2
        // and y at 3.
        if (sectionID == null) _stmt.bindNull(_argIndex) else _stmt.bindString(_argIndex, sectionID)
        _argIndex = 2
        for (_item in cids.map { it as String? }) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        // All binding is finished before the transaction starts, so only the delete runs inside
        // it.
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            _stmt.close()
        }
    }

    /**
     * Looks up one character by cid and maps its columns into an AddressBookCharacterDto, or
     * returns null when no row matches.
     */
    public override fun getByKey(cid: String?): AddressBookCharacterDto? {
        val _sql: String = "SELECT * FROM t_address_books WHERE cid = ?"
        // Takes a query object sized for one argument from Room's pool; release in finally hands
        // it back.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        if (cid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, cid)
        }
        __db.assertNotSuspendingTransaction()
        // Runs outside any transaction and passes no cancellation signal.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Column positions are looked up once by name. A missing column throws
            // IllegalArgumentException before any row is read.
            val _cursorIndexOfAddressBookID: Int = getColumnIndexOrThrow(_cursor, "address_book_id")
            val _cursorIndexOfSectionID: Int = getColumnIndexOrThrow(_cursor, "section_id")
            val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfAccid: Int = getColumnIndexOrThrow(_cursor, "accid")
            val _cursorIndexOfCharacterName: Int = getColumnIndexOrThrow(_cursor, "character_name")
            val _cursorIndexOfDcName: Int = getColumnIndexOrThrow(_cursor, "dc_name")
            val _cursorIndexOfWorld: Int = getColumnIndexOrThrow(_cursor, "world")
            val _cursorIndexOfPortrait: Int = getColumnIndexOrThrow(_cursor, "portrait")
            val _cursorIndexOfIsSightUser: Int = getColumnIndexOrThrow(_cursor, "is_sight_user")
            val _cursorIndexOfIsVisibleOnlineStatus: Int = getColumnIndexOrThrow(_cursor, "is_visible_online_status")
            val _cursorIndexOfHasDeleted: Int = getColumnIndexOrThrow(_cursor, "has_deleted")
            // Only the first row is read. When several rows share the cid, the rest are ignored;
            // when none match, the result is null.
            val _result: AddressBookCharacterDto?
            if (_cursor.moveToFirst()) {
                val _tmpAddressBookID: String?
                if (_cursor.isNull(_cursorIndexOfAddressBookID)) {
                    _tmpAddressBookID = null
                } else {
                    _tmpAddressBookID = _cursor.getString(_cursorIndexOfAddressBookID)
                }
                val _tmpSectionID: String?
                if (_cursor.isNull(_cursorIndexOfSectionID)) {
                    _tmpSectionID = null
                } else {
                    _tmpSectionID = _cursor.getString(_cursorIndexOfSectionID)
                }
                val _tmpCid: String?
                if (_cursor.isNull(_cursorIndexOfCid)) {
                    _tmpCid = null
                } else {
                    _tmpCid = _cursor.getString(_cursorIndexOfCid)
                }
                val _tmpCharacterName: String?
                if (_cursor.isNull(_cursorIndexOfCharacterName)) {
                    _tmpCharacterName = null
                } else {
                    _tmpCharacterName = _cursor.getString(_cursorIndexOfCharacterName)
                }
                val _tmpDcName: String?
                if (_cursor.isNull(_cursorIndexOfDcName)) {
                    _tmpDcName = null
                } else {
                    _tmpDcName = _cursor.getString(_cursorIndexOfDcName)
                }
                val _tmpWorld: String?
                if (_cursor.isNull(_cursorIndexOfWorld)) {
                    _tmpWorld = null
                } else {
                    _tmpWorld = _cursor.getString(_cursorIndexOfWorld)
                }
                val _tmpPortrait: String?
                if (_cursor.isNull(_cursorIndexOfPortrait)) {
                    _tmpPortrait = null
                } else {
                    _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait)
                }
                // The three flag columns are read as ints and become booleans below, where any
                // non-zero value means true, so 2 gives true and 0 gives false.
                val _tmpIsSightUser: Int
                _tmpIsSightUser = _cursor.getInt(_cursorIndexOfIsSightUser)
                val _tmpIsVisibleOnlineStatus: Int
                _tmpIsVisibleOnlineStatus = _cursor.getInt(_cursorIndexOfIsVisibleOnlineStatus)
                val _tmpHasDeleted: Int
                _tmpHasDeleted = _cursor.getInt(_cursorIndexOfHasDeleted)
                // Text columns that were NULL become empty strings here, so a row with a NULL
                // portrait yields portrait = "". accid is read straight from the cursor with
                // getLong.
                _result = AddressBookCharacterDto(
                    addressBookID = _tmpAddressBookID ?: "",
                    sectionID = _tmpSectionID ?: "",
                    cid = _tmpCid ?: "",
                    accid = _cursor.getLong(_cursorIndexOfAccid),
                    characterName = _tmpCharacterName ?: "",
                    dcName = _tmpDcName ?: "",
                    world = _tmpWorld ?: "",
                    portrait = _tmpPortrait ?: "",
                    isSightUser = _tmpIsSightUser != 0,
                    isVisibleOnlineStatus = _tmpIsVisibleOnlineStatus != 0,
                    hasDeleted = _tmpHasDeleted != 0,
                )
            } else {
                _result = null
            }
            return _result
        } finally {
            // Runs on both the return path and on exceptions, closing the cursor before the query
            // object goes back to the pool.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the rows whose cid is in cids, in cursor order. Each element is cast to String?
     * during binding, so a non-String element throws ClassCastException there.
     */
    public override fun getByKeys(cids: MutableList<out Any>): ArrayList<AddressBookCharacterDto?>? {
        val _stringBuilder: StringBuilder = StringBuilder("SELECT * FROM t_address_books WHERE cid IN (")
        val _inputSize: Int = cids.size
        // For three cids, "?,?,?" is appended, giving "SELECT * FROM t_address_books WHERE cid IN
        // (?,?,?)" with arguments at 1, 2 and 3.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        var _argCount: Int = 0
        _argCount = _argCount + _inputSize
        // The pooled query is sized to _argCount, which equals cids.size and so the number of
        // placeholders just appended.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item in cids.map { it as String? }) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfAddressBookID: Int = getColumnIndexOrThrow(_cursor, "address_book_id")
            val _cursorIndexOfSectionID: Int = getColumnIndexOrThrow(_cursor, "section_id")
            val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfAccid: Int = getColumnIndexOrThrow(_cursor, "accid")
            val _cursorIndexOfCharacterName: Int = getColumnIndexOrThrow(_cursor, "character_name")
            val _cursorIndexOfDcName: Int = getColumnIndexOrThrow(_cursor, "dc_name")
            val _cursorIndexOfWorld: Int = getColumnIndexOrThrow(_cursor, "world")
            val _cursorIndexOfPortrait: Int = getColumnIndexOrThrow(_cursor, "portrait")
            val _cursorIndexOfIsSightUser: Int = getColumnIndexOrThrow(_cursor, "is_sight_user")
            val _cursorIndexOfIsVisibleOnlineStatus: Int = getColumnIndexOrThrow(_cursor, "is_visible_online_status")
            val _cursorIndexOfHasDeleted: Int = getColumnIndexOrThrow(_cursor, "has_deleted")
            // The list's capacity is set to the cursor's row count. When nothing matches, the
            // method returns an empty list, not null.
            val _result: ArrayList<AddressBookCharacterDto?> = ArrayList<AddressBookCharacterDto?>(_cursor.count)
            // The cursor starts before the first row, so moveToNext visits each matching row
            // exactly once.
            while (_cursor.moveToNext()) {
                val _item_1: AddressBookCharacterDto
                val _tmpAddressBookID: String?
                if (_cursor.isNull(_cursorIndexOfAddressBookID)) {
                    _tmpAddressBookID = null
                } else {
                    _tmpAddressBookID = _cursor.getString(_cursorIndexOfAddressBookID)
                }
                val _tmpSectionID: String?
                if (_cursor.isNull(_cursorIndexOfSectionID)) {
                    _tmpSectionID = null
                } else {
                    _tmpSectionID = _cursor.getString(_cursorIndexOfSectionID)
                }
                val _tmpCid: String?
                if (_cursor.isNull(_cursorIndexOfCid)) {
                    _tmpCid = null
                } else {
                    _tmpCid = _cursor.getString(_cursorIndexOfCid)
                }
                val _tmpCharacterName: String?
                if (_cursor.isNull(_cursorIndexOfCharacterName)) {
                    _tmpCharacterName = null
                } else {
                    _tmpCharacterName = _cursor.getString(_cursorIndexOfCharacterName)
                }
                val _tmpDcName: String?
                if (_cursor.isNull(_cursorIndexOfDcName)) {
                    _tmpDcName = null
                } else {
                    _tmpDcName = _cursor.getString(_cursorIndexOfDcName)
                }
                val _tmpWorld: String?
                if (_cursor.isNull(_cursorIndexOfWorld)) {
                    _tmpWorld = null
                } else {
                    _tmpWorld = _cursor.getString(_cursorIndexOfWorld)
                }
                val _tmpPortrait: String?
                if (_cursor.isNull(_cursorIndexOfPortrait)) {
                    _tmpPortrait = null
                } else {
                    _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait)
                }
                val _tmpIsSightUser: Int
                _tmpIsSightUser = _cursor.getInt(_cursorIndexOfIsSightUser)
                val _tmpIsVisibleOnlineStatus: Int
                _tmpIsVisibleOnlineStatus = _cursor.getInt(_cursorIndexOfIsVisibleOnlineStatus)
                val _tmpHasDeleted: Int
                _tmpHasDeleted = _cursor.getInt(_cursorIndexOfHasDeleted)
                _item_1 = AddressBookCharacterDto(
                    addressBookID = _tmpAddressBookID ?: "",
                    sectionID = _tmpSectionID ?: "",
                    cid = _tmpCid ?: "",
                    accid = _cursor.getLong(_cursorIndexOfAccid),
                    characterName = _tmpCharacterName ?: "",
                    dcName = _tmpDcName ?: "",
                    world = _tmpWorld ?: "",
                    portrait = _tmpPortrait ?: "",
                    isSightUser = _tmpIsSightUser != 0,
                    isVisibleOnlineStatus = _tmpIsVisibleOnlineStatus != 0,
                    hasDeleted = _tmpHasDeleted != 0,
                )
                // Every row adds a non-null item, even though the list's element type allows null.
                _result.add(_item_1)
            }
            return _result
        } finally {
            // Cursor and query are cleaned up in the same order as in getByKey, whether the loop
            // finishes or throws.
            _cursor.close()
            _statement.release()
        }
    }
}
