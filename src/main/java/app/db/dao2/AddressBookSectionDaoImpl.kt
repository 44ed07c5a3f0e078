package app.db.dao2

import androidx.room.RoomDatabase

import androidx.sqlite.db.SupportSQLiteStatement

import android.database.Cursor
import app.chat.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.dto.AddressBookSectionDto
import com.quanefen.sight.db.room.SightRoomDatabase

/**
 * Reads address book sections, each paired with its characters from t_address_books joined on
 * section_id.
 */
class AddressBookSectionDaoImpl(__db: SightRoomDatabase) : AddressBookCache {
    val __db: RoomDatabase

    val __insertionAdapterOfAddressBookSectionDto_1: AddressBookSectionInsertOrReplaceAdapter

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
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.a()
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            // Reached only when executeUpdateDelete returns without throwing.
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteAll.c(_stmt)
        }
    }

    /**
     * __db.setTransactionSuccessful() is skipped if the adapter throws, and __db.endTransaction() still runs.
     */
    override fun insertAll(data: ArrayList<AddressBookSectionDto?>?) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfAddressBookSectionDto_1.e(data)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Adds to each list in _map the t_address_books rows whose section_id equals that list's key.
     * An empty map returns without querying.
     */
    fun __fetchRelationshipaddressbooksAsAddressBookCharacterDto(
        _map: o.b_2<String, ArrayList<AddressBookCharacterDto>>
    ) {
        val __mapKeySet: Set<String?> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Large key sets are processed in chunks of 999
        if (_map.c > 999) {
            var _tmpInnerMap: o.b_2<String, ArrayList<AddressBookCharacterDto>> =
                o.b_2<String, ArrayList<AddressBookCharacterDto>>(999)
            // _tmpInnerIndex resets after every 999 puts, so each recursive call gets at most 999
            // entries. For example, 2,500 iterations give calls with 999, 999 and 502 entries.
            // This keeps each IN list within SQLite's long-standing default of 999 bound
            // parameters.
            var _tmpIndex = 0
            var _tmpInnerIndex = 0
            val _limit = _map.c
            while (_tmpIndex < _limit) {
                _tmpInnerMap.put(_map.i(_tmpIndex), _map.l(_tmpIndex))
                _tmpIndex++
                _tmpInnerIndex++
                if (_tmpInnerIndex == 999) {
                    __fetchRelationshipaddressbooksAsAddressBookCharacterDto(
                        _tmpInnerMap
                    )
                    _tmpInnerMap = o.b_2<String, ArrayList<AddressBookCharacterDto>>(999)
                    _tmpInnerIndex = 0
                }
            }
            // Sends on the last partial chunk. It is skipped when the count is an exact multiple
            // of 999.
            if (_tmpInnerIndex > 0) {
                __fetchRelationshipaddressbooksAsAddressBookCharacterDto(
                    _tmpInnerMap
                )
            }
            return
        }
        val _stringBuilder = StringBuilder()
        // This column order fixes the cursor indices 0–10 read below. Reordering the list breaks
        // the field mapping.
        _stringBuilder.append("SELECT `address_book_id`,`section_id`,`cid`,`accid`,`character_name`,`dc_name`,`world`,`portrait`,`is_sight_user`,`is_visible_online_status`,`has_deleted` FROM `t_address_books` WHERE `section_id` IN (")
        val _inputSize = __mapKeySet.size
        androidx.activity.x_2.D(_inputSize, _stringBuilder)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        // One argument is bound for each key in the set.
        val _argCount = 0 + _inputSize
        val _stmt: e4.q_2 = e4.q_2.f(_argCount, _sql)
        // Arguments are numbered from 1 in key-set iteration order. A null key binds SQL NULL,
        // which never matches in an IN list.
        var _argIndex = 1
        for (_item in __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cursor: Cursor = u4.m0_2.E(__db, _stmt, false)
        try {
            val _itemKeyIndex: Int = androidx.activity.x_2.t0("section_id", _cursor)
            // A result with no section_id column ends the fetch and leaves every list unchanged.
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val _key = _cursor.getString(_itemKeyIndex)
                // Rows whose section_id is not a key in _map are skipped.
                val _tmpRelation: ArrayList<AddressBookCharacterDto>? = _map.getOrDefault(_key, null)
                if (_tmpRelation != null) {
                    val _item_1 = AddressBookCharacterDto()
                    val _tmpAddressBookID: String?
                    if (_cursor.isNull(0)) {
                        _tmpAddressBookID = null
                    } else {
                        _tmpAddressBookID = _cursor.getString(0)
                    }
                    _item_1.setAddressBookID(_tmpAddressBookID)
                    val _tmpSectionID: String?
                    if (_cursor.isNull(1)) {
                        _tmpSectionID = null
                    } else {
                        _tmpSectionID = _cursor.getString(1)
                    }
                    _item_1.setSectionID(_tmpSectionID)
                    val _tmpCid: String?
                    if (_cursor.isNull(2)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(2)
                    }
                    _item_1.setCid(_tmpCid)
                    // accid is read without the null check used for the string columns.
                    _item_1.setAccid(_cursor.getLong(3))
                    val _tmpName: String?
                    if (_cursor.isNull(4)) {
                        _tmpName = null
                    } else {
                        _tmpName = _cursor.getString(4)
                    }
                    _item_1.setName(_tmpName)
                    val _tmpDcName: String?
                    if (_cursor.isNull(5)) {
                        _tmpDcName = null
                    } else {
                        _tmpDcName = _cursor.getString(5)
                    }
                    _item_1.setDcName(_tmpDcName)
                    val _tmpWorld: String?
                    if (_cursor.isNull(6)) {
                        _tmpWorld = null
                    } else {
                        _tmpWorld = _cursor.getString(6)
                    }
                    _item_1.setWorld(_tmpWorld)
                    val _tmpPortrait: String?
                    if (_cursor.isNull(7)) {
                        _tmpPortrait = null
                    } else {
                        _tmpPortrait = _cursor.getString(7)
                    }
                    _item_1.setPortrait(_tmpPortrait)
                    // Columns 8–10 become booleans: any nonzero value is true.
                    val _tmp: Int
                    _tmp = _cursor.getInt(8)
                    _item_1.setSightUser(_tmp != 0)
                    val _tmp_1: Int
                    _tmp_1 = _cursor.getInt(9)
                    _item_1.setVisibleOnlineStatus(_tmp_1 != 0)
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(10)
                    _item_1.setHasDeleted(_tmp_2 != 0)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Reads the section rows in two passes. The first pass collects keys, and the second builds
     * results once the character lists are filled.
     */
    override fun getAll(): ArrayList<AddressBookSectionData> {
        val _sql = "SELECT * FROM t_address_book_sections"
        val _statement: e4.q_2 = e4.q_2.f(0, _sql)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = u4.m0_2.E(__db, _statement, true)
            try {
                val _cursorIndexOfSectionID: Int = androidx.activity.x_2.u0("section_id", _cursor)
                val _cursorIndexOfSectionType: Int =
                    androidx.activity.x_2.u0("section_type", _cursor)
                val _cursorIndexOfSectionName: Int =
                    androidx.activity.x_2.u0("section_name", _cursor)
                val _cursorIndexOfDcName: Int = androidx.activity.x_2.u0("dc_name", _cursor)
                val _cursorIndexOfOrder: Int = androidx.activity.x_2.u0("order", _cursor)
                val _collectionCharacters: o.b_2<String, ArrayList<AddressBookCharacterDto>> =
                    o.b_2<String, ArrayList<AddressBookCharacterDto>>()
                while (_cursor.moveToNext()) {
                    val _key: String
                    _key = _cursor.getString(_cursorIndexOfSectionID)
                    // Duplicate section_ids share one list, so their characters are fetched once.
                    if (_collectionCharacters.getOrDefault(_key, null) == null) {
                        _collectionCharacters.put(_key, ArrayList())
                    }
                }
                // Rewind to read the rows a second time
                _cursor.moveToPosition(-1)
                // The character fetch has to run before the second pass, or every section would
                // get an empty list.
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
                    _item.setSectionID(_tmpSectionID)
                    val _tmpSectionType: String?
                    if (_cursor.isNull(_cursorIndexOfSectionType)) {
                        _tmpSectionType = null
                    } else {
                        _tmpSectionType = _cursor.getString(_cursorIndexOfSectionType)
                    }
                    _item.setSectionType(_tmpSectionType)
                    val _tmpSectionName: String?
                    if (_cursor.isNull(_cursorIndexOfSectionName)) {
                        _tmpSectionName = null
                    } else {
                        _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName)
                    }
                    _item.setSectionName(_tmpSectionName)
                    val _tmpDcName: String?
                    if (_cursor.isNull(_cursorIndexOfDcName)) {
                        _tmpDcName = null
                    } else {
                        _tmpDcName = _cursor.getString(_cursorIndexOfDcName)
                    }
                    _item.setDcName(_tmpDcName)
                    val _tmpOrder: Int
                    _tmpOrder = _cursor.getInt(_cursorIndexOfOrder)
                    _item.setOrder(_tmpOrder)
                    val _tmpCharactersCollection: ArrayList<AddressBookCharacterDto>? =
                        _collectionCharacters.getOrDefault(_cursor.getString(_cursorIndexOfSectionID), null)
                    val _tmpCharacters: ArrayList<AddressBookCharacterDto>
                    // The fallback guarantees that setCharacters always receives a non-null list.
                    _tmpCharacters = if (_tmpCharactersCollection != null) {
                        _tmpCharactersCollection
                    } else {
                        ArrayList<AddressBookCharacterDto>()
                    }
                    val _tmpObject = AddressBookSectionData()
                    _tmpSection = _item
                    _tmpObject.setSection(_tmpSection)
                    _tmpObject.setCharacters(_tmpCharacters)
                    _result.add(_tmpObject)
                }
                // Reached only after every row is mapped. An exception goes straight to the
                // finally blocks.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                // The cursor and statement are closed before __db.endTransaction() runs.
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }
}
