/*
 * Reads and writes address book sections through Room. clear, insertAll and getAll each run inside
 * their own database transaction. clear empties the section table with a prepared delete, and
 * insertAll hands the non-null DTOs to the adapter held in
 * __insertionAdapterOfAddressBookSectionDto_1. getAll reads all section rows twice from one
 * cursor. The first pass collects distinct section ids into a map of empty lists. The helper then
 * fills those lists from t_address_books with one IN query per chunk of keys. The second pass
 * builds AddressBookSectionData objects that take their characters list straight from that map.
 */
package app.db.dao2

import androidx.room.RoomDatabase

import androidx.sqlite.db.SupportSQLiteStatement

import android.database.Cursor
import app.chat.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.dto.AddressBookSectionDto
import com.quanefen.sight.db.room.SightRoomDatabase

/**
 * Implements AddressBookCache; the fields hold the database and the statement helpers the methods
 * below use, and init sets each of them once.
 */
class AddressBookSectionDaoImpl(__db: SightRoomDatabase) : AddressBookCache {
    val __db: RoomDatabase

    /**
     * Used only by insertAll, which wraps each call in a transaction.
     */
    val __insertionAdapterOfAddressBookSectionDto_1: AddressBookSectionInsertOrReplaceAdapter

    /**
     * Used only by clear, which acquires a statement from it and releases it in every case.
     */
    val __preparedStmtOfDeleteAll: AddressBookSectionDeleteAllQuery

    init {
        this.__db = __db
        // These adapters are constructed but not kept
        AddressBookSectionInsertOrAbortAdapter(__db)
        __insertionAdapterOfAddressBookSectionDto_1 =
            AddressBookSectionInsertOrReplaceAdapter(__db)
        AddressBookSectionDeleteAdapter(__db)
        __preparedStmtOfDeleteAll = AddressBookSectionDeleteAllQuery(__db)
    }

    /**
     * The statement taken from __preparedStmtOfDeleteAll is always handed back after __db.endTransaction(),
     * whether or not the delete throws.
     */
    override fun clear() {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
        __db.beginTransaction()
        try {
            // Deletes every row the prepared query matches; the affected row count is discarded.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteAll.release(_stmt)
        }
    }

    /**
     * __db.setTransactionSuccessful() is skipped if the adapter throws, and __db.endTransaction() still runs.
     */
    override fun insertAll(data: ArrayList<AddressBookSectionDto?>?) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // A null list becomes empty and null elements are dropped, e.g. [a, null, b] inserts a
            // and b; an empty list still opens and commits a transaction.
            __insertionAdapterOfAddressBookSectionDto_1.insert(data.orEmpty().filterNotNull())
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Appends to each list in _map the t_address_books rows whose section_id equals that list's
     * key. It returns nothing and works only by changing those list objects, so callers read the
     * results through references they already hold.
     */
    fun __fetchRelationshipaddressbooksAsAddressBookCharacterDto(
        _map: androidx.collection.ArrayMap<String, ArrayList<AddressBookCharacterDto>>
    ) {
        // No keys means no query at all, and the lists stay as they are.
        val __mapKeySet: Set<String?> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Large key sets are processed in chunks of 999
        if (_map.size > 999) {
            // Chunks hold the same list objects as _map, so rows added during a recursive call
            // land in the caller's lists.
            var _tmpInnerMap: androidx.collection.ArrayMap<String, ArrayList<AddressBookCharacterDto>> =
                androidx.collection.ArrayMap<String, ArrayList<AddressBookCharacterDto>>(999)
            var _tmpIndex = 0
            var _tmpInnerIndex = 0
            val _limit = _map.size
            while (_tmpIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex))
                _tmpIndex++
                _tmpInnerIndex++
                if (_tmpInnerIndex == 999) {
                    // A full chunk has exactly 999 keys, so the recursive call takes the direct
                    // query path and does not split again.
                    __fetchRelationshipaddressbooksAsAddressBookCharacterDto(
                        _tmpInnerMap
                    )
                    // A new map is started for the next chunk instead of clearing the one just
                    // queried.
                    _tmpInnerMap = androidx.collection.ArrayMap<String, ArrayList<AddressBookCharacterDto>>(999)
                    _tmpInnerIndex = 0
                }
            }
            // Queries the final partial chunk; when the key count is an exact multiple of 999 this
            // is skipped, because the counter was reset to zero.
            if (_tmpInnerIndex > 0) {
                __fetchRelationshipaddressbooksAsAddressBookCharacterDto(
                    _tmpInnerMap
                )
            }
            // Returning here keeps the oversized map itself from being bound in a single IN list.
            return
        }
        val _stringBuilder = StringBuilder()
        // The select list order fixes the positional indices 0 to 10 read below, so changing it
        // means changing every cursor index.
        _stringBuilder.append("SELECT `address_book_id`,`section_id`,`cid`,`accid`,`character_name`,`dc_name`,`world`,`portrait`,`is_sight_user`,`is_visible_online_status`,`has_deleted` FROM `t_address_books` WHERE `section_id` IN (")
        val _inputSize = __mapKeySet.size
        // Writes one comma-separated ? per key, e.g. three keys give IN (?,?,?).
        androidx.room.util.appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _argCount = 0 + _inputSize
        val _stmt: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        // Placeholders are numbered from 1 in key-set iteration order; a null key binds NULL,
        // which an SQL IN never matches.
        for (_item in __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        // The cursor is closed in the finally block below whether mapping finishes, returns early
        // or throws.
        val _cursor: Cursor = androidx.room.util.query(__db, _stmt, false, null)
        try {
            val _itemKeyIndex: Int = androidx.room.util.getColumnIndex(_cursor, "section_id")
            // Without a section_id column no row can be matched to a list, so the method returns
            // and the finally block still closes the cursor.
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val _key = _cursor.getString(_itemKeyIndex)
                // Rows whose section_id is not a key get no list and are skipped.
                val _tmpRelation: ArrayList<AddressBookCharacterDto>? = _map.getOrDefault(_key, null)
                if (_tmpRelation != null) {
                    val _tmpAddressBookID: String?
                    if (_cursor.isNull(0)) {
                        _tmpAddressBookID = null
                    } else {
                        _tmpAddressBookID = _cursor.getString(0)
                    }
                    val _tmpSectionID: String?
                    if (_cursor.isNull(1)) {
                        _tmpSectionID = null
                    } else {
                        _tmpSectionID = _cursor.getString(1)
                    }
                    val _tmpCid: String?
                    if (_cursor.isNull(2)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(2)
                    }
                    // accid is read with no null check, unlike the text columns.
                    val _tmpAccid = _cursor.getLong(3)
                    val _tmpName: String?
                    if (_cursor.isNull(4)) {
                        _tmpName = null
                    } else {
                        _tmpName = _cursor.getString(4)
                    }
                    val _tmpDcName: String?
                    if (_cursor.isNull(5)) {
                        _tmpDcName = null
                    } else {
                        _tmpDcName = _cursor.getString(5)
                    }
                    val _tmpWorld: String?
                    if (_cursor.isNull(6)) {
                        _tmpWorld = null
                    } else {
                        _tmpWorld = _cursor.getString(6)
                    }
                    val _tmpPortrait: String?
                    if (_cursor.isNull(7)) {
                        _tmpPortrait = null
                    } else {
                        _tmpPortrait = _cursor.getString(7)
                    }
                    // The three integer flags become booleans by a nonzero test, e.g. 0 gives
                    // false and 1 or 2 give true.
                    val _tmp: Int
                    _tmp = _cursor.getInt(8)
                    val _tmp_1: Int
                    _tmp_1 = _cursor.getInt(9)
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(10)
                    // Null text columns become empty strings, so the DTO never holds null for
                    // them.
                    val _item_1 = AddressBookCharacterDto(
                        addressBookID = _tmpAddressBookID ?: "",
                        sectionID = _tmpSectionID ?: "",
                        cid = _tmpCid ?: "",
                        accid = _tmpAccid,
                        characterName = _tmpName ?: "",
                        dcName = _tmpDcName ?: "",
                        world = _tmpWorld ?: "",
                        portrait = _tmpPortrait ?: "",
                        isSightUser = _tmp != 0,
                        isVisibleOnlineStatus = _tmp_1 != 0,
                        hasDeleted = _tmp_2 != 0,
                    )
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Returns one AddressBookSectionData per section row, each carrying the characters whose
     * section_id matches it. The section read and the character query run inside the same
     * transaction.
     */
    override fun getAll(): ArrayList<AddressBookSectionData> {
        val _sql = "SELECT * FROM t_address_book_sections"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = androidx.room.util.query(__db, _statement, true, null)
            try {
                // Unlike getColumnIndex in the helper, these lookups throw when a column is
                // missing, before any row is read.
                val _cursorIndexOfSectionID: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "section_id")
                val _cursorIndexOfSectionType: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "section_type")
                val _cursorIndexOfSectionName: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "section_name")
                val _cursorIndexOfDcName: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "dc_name")
                val _cursorIndexOfOrder: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "order")
                // Maps each distinct section_id to the list that the helper fills and the second
                // pass attaches.
                val _collectionCharacters: androidx.collection.ArrayMap<String, ArrayList<AddressBookCharacterDto>> =
                    androidx.collection.ArrayMap<String, ArrayList<AddressBookCharacterDto>>()
                while (_cursor.moveToNext()) {
                    val _key: String
                    _key = _cursor.getString(_cursorIndexOfSectionID)
                    // Duplicate section ids reuse the first list, so sections sharing an id end up
                    // sharing one characters list.
                    if (_collectionCharacters.getOrDefault(_key, null) == null) {
                        _collectionCharacters.put(_key, ArrayList())
                    }
                }
                // Rewind to read the rows a second time
                _cursor.moveToPosition(-1)
                // Runs before the second pass, so every list already holds its characters when it
                // is attached.
                __fetchRelationshipaddressbooksAsAddressBookCharacterDto(
                    _collectionCharacters
                )
                val _result: ArrayList<AddressBookSectionData> =
                    ArrayList<AddressBookSectionData>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _tmpSection: AddressBookSectionDto
                    val _item: AddressBookSectionDto = AddressBookSectionDto()
                    val _tmpSectionID: String?
                    if (_cursor.isNull(_cursorIndexOfSectionID)) {
                        _tmpSectionID = null
                    } else {
                        _tmpSectionID = _cursor.getString(_cursorIndexOfSectionID)
                    }
                    // Null text columns become empty strings on the mutable DTO.
                    _item.sectionID = _tmpSectionID ?: ""
                    val _tmpSectionType: String?
                    if (_cursor.isNull(_cursorIndexOfSectionType)) {
                        _tmpSectionType = null
                    } else {
                        _tmpSectionType = _cursor.getString(_cursorIndexOfSectionType)
                    }
                    _item.sectionType = _tmpSectionType ?: ""
                    val _tmpSectionName: String?
                    if (_cursor.isNull(_cursorIndexOfSectionName)) {
                        _tmpSectionName = null
                    } else {
                        _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName)
                    }
                    _item.sectionName = _tmpSectionName ?: ""
                    val _tmpDcName: String?
                    if (_cursor.isNull(_cursorIndexOfDcName)) {
                        _tmpDcName = null
                    } else {
                        _tmpDcName = _cursor.getString(_cursorIndexOfDcName)
                    }
                    _item.dcName = _tmpDcName ?: ""
                    val _tmpOrder: Int
                    _tmpOrder = _cursor.getInt(_cursorIndexOfOrder)
                    _item.order = _tmpOrder
                    // Looks up the list by the same section_id read in the first pass, so the
                    // attached object is the filled list itself, not a copy.
                    val _tmpCharactersCollection: ArrayList<AddressBookCharacterDto>? =
                        _collectionCharacters.getOrDefault(_cursor.getString(_cursorIndexOfSectionID), null)
                    val _tmpCharacters: ArrayList<AddressBookCharacterDto>
                    // The fresh empty list is a fallback that keeps characters non-null when no
                    // map entry is found.
                    _tmpCharacters = if (_tmpCharactersCollection != null) {
                        _tmpCharactersCollection
                    } else {
                        ArrayList<AddressBookCharacterDto>()
                    }
                    val _tmpObject = AddressBookSectionData()
                    _tmpSection = _item
                    _tmpObject.section = _tmpSection
                    _tmpObject.characters = _tmpCharacters
                    _result.add(_tmpObject)
                }
                // Marked successful only after every row has been mapped; an exception skips this,
                // and the outer finally ends the transaction without it.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                // The cursor and statement are closed before __db.endTransaction() runs.
                _cursor.close()
                _statement.release()
            }
        } finally {
            // Commits when setTransactionSuccessful ran; otherwise the transaction is rolled back.
            __db.endTransaction()
        }
    }
}
