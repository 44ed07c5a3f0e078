/*
 * Reads and writes rows of the t_fc_details table for a Room database, converting each row to and
 * from an FcDetailDto with ten string columns. Inserts go through one insertion adapter that binds
 * the ten columns in a fixed order, and deletes go through shared prepared statements that are
 * built once in init and reused through acquire and release. Each public method runs its SQL in
 * its own transaction, opened on the calling thread after assertNotSuspendingTransaction has
 * checked the thread state. Each read looks up every column index by name and copies each row into
 * a new DTO.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.dto.FcDetailDto
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Every adapter and shared statement built in init is tied to __db, so all of this DAO's SQL runs
 * against that one database.
 */
class FcDetailDaoImpl(
  @JvmField val __db: RoomDatabase,
) : FcDetailDao {
  /**
   * Typed as Any, so bind must cast its argument, and passing anything other than an FcDetailDto
   * throws ClassCastException. INSERT OR REPLACE means a row that collides with an existing key or
   * unique constraint replaces the old row instead of failing.
   */
  @JvmField
  val __insertAdapterOfFcDetailDto: EntityInsertionAdapter<Any>

  /**
   * Each acquire hands out the shared compiled statement, and it must be matched by a release so
   * that later callers can reuse it.
   */
  @JvmField
  val __preparedStmtOfDeleteByFcid: SharedSQLiteStatement

  /**
   * Deletes every row for one my_cid, whatever its fcid or rid.
   */
  @JvmField
  val __preparedStmtOfDeleteByMyCid: SharedSQLiteStatement

  init {
    this.__insertAdapterOfFcDetailDto = object : EntityInsertionAdapter<Any>(__db) {
      // The column order here fixes placeholder indices 1 to 10, which bind relies on. Adding or
      // reordering a column means changing both lists together.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `t_fc_details` (`fcid`,`rid`,`my_cid`,`name`,`chat_room_operate_status`,`master_cid`,`lodestone_path`,`crest_base_path`,`crest_frame_path`,`crest_symbol_path`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based. A null property is bound with bindNull because bindString does
      // not accept null, so nulls are stored as SQL NULL.
      public override fun bind(statement: SupportSQLiteStatement, value: Any) {
        val entity = value as FcDetailDto
        if (entity.fcid == null) {
          statement.bindNull(1)
        } else {
          // The !! is still needed after the null check because a mutable property cannot be
          // smart-cast.
          statement.bindString(1, entity.fcid!!)
        }
        if (entity.rid == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.rid!!)
        }
        if (entity.myCID == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.myCID!!)
        }
        if (entity.name == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.name!!)
        }
        if (entity.chatRoomOperateStatus == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.chatRoomOperateStatus!!)
        }
        if (entity.masterCID == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.masterCID!!)
        }
        if (entity.lodestonePath == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, entity.lodestonePath!!)
        }
        if (entity.crestBasePath == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.crestBasePath!!)
        }
        if (entity.crestFramePath == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, entity.crestFramePath!!)
        }
        if (entity.crestSymbolPath == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, entity.crestSymbolPath!!)
        }
      }
    }
    this.__preparedStmtOfDeleteByFcid = object : SharedSQLiteStatement(__db) {
      // Both placeholders must be bound before each run: the first is compared with fcid and the
      // second with my_cid.
      public override fun createQuery(): String = "DELETE FROM t_fc_details WHERE fcid = ? AND my_cid = ?"
    }
    // Created but never kept or used
    object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM t_fc_details WHERE rid = ? AND my_cid = ?"
    }
    this.__preparedStmtOfDeleteByMyCid = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM t_fc_details WHERE my_cid = ?"
    }
  }

  /**
   * Returns the first row matching both rid and myCid, or null if none match. The query has no
   * ORDER BY, so when several rows match, which one is returned is not specified.
   */
  public override fun findTaskItem(rid: String, myCid: String): FcDetailDto? {
    val _sql: String = "SELECT * FROM t_fc_details WHERE rid = ? AND my_cid = ?"
    // Takes a pooled query object sized for two arguments. The inner finally releases it so it
    // goes back to the pool.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    if (rid == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, rid)
    }
    _argIndex = 2
    _statement.bindString(_argIndex, myCid)
    // This is a blocking call, so it throws if the current thread is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction()
    // The read is wrapped in a transaction so the query and the reading of the cursor see the same
    // snapshot of the table.
    __db.beginTransaction()
    try {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        // Indices are resolved once, before any row is read. getColumnIndexOrThrow throws
        // IllegalArgumentException if the result lacks a column, for example after a schema
        // change.
        val _cursorIndexOfFcid: Int = getColumnIndexOrThrow(_cursor, "fcid")
        val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
        val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
        val _cursorIndexOfChatRoomOperateStatus: Int = getColumnIndexOrThrow(_cursor, "chat_room_operate_status")
        val _cursorIndexOfMasterCID: Int = getColumnIndexOrThrow(_cursor, "master_cid")
        val _cursorIndexOfLodestonePath: Int = getColumnIndexOrThrow(_cursor, "lodestone_path")
        val _cursorIndexOfCrestBasePath: Int = getColumnIndexOrThrow(_cursor, "crest_base_path")
        val _cursorIndexOfCrestFramePath: Int = getColumnIndexOrThrow(_cursor, "crest_frame_path")
        val _cursorIndexOfCrestSymbolPath: Int = getColumnIndexOrThrow(_cursor, "crest_symbol_path")
        val _result: FcDetailDto?
        if (_cursor.moveToFirst()) {
          _result = FcDetailDto()
          // getString returns null for an SQL NULL, so a null written by bind comes back as null.
          _result.fcid = _cursor.getString(_cursorIndexOfFcid)
          _result.rid = _cursor.getString(_cursorIndexOfRid)
          _result.myCID = _cursor.getString(_cursorIndexOfMyCID)
          _result.name = _cursor.getString(_cursorIndexOfName)
          _result.chatRoomOperateStatus = _cursor.getString(_cursorIndexOfChatRoomOperateStatus)
          _result.masterCID = _cursor.getString(_cursorIndexOfMasterCID)
          _result.lodestonePath = _cursor.getString(_cursorIndexOfLodestonePath)
          _result.crestBasePath = _cursor.getString(_cursorIndexOfCrestBasePath)
          _result.crestFramePath = _cursor.getString(_cursorIndexOfCrestFramePath)
          _result.crestSymbolPath = _cursor.getString(_cursorIndexOfCrestSymbolPath)
        } else {
          _result = null
        }
        // The transaction is marked successful before returning, so endTransaction in the outer
        // finally commits it. If anything throws earlier, the transaction is rolled back.
        __db.setTransactionSuccessful()
        return _result
      } finally {
        // The cursor is closed and the query released before the outer finally ends the
        // transaction.
        _cursor.close()
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Writes the whole list in one transaction, so if one row fails to bind or insert, no row from
   * the list is kept. With an empty list the transaction commits with no writes.
   */
  public override fun insertAll(taskList: List<FcDetailDto>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfFcDetailDto.insert(taskList)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun deleteByListId(myCid: String) {
    __db.assertNotSuspendingTransaction()
    // The statement is acquired before the transaction starts. The finally releases it only after
    // endTransaction, including when the delete throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByMyCid.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, myCid)
    __db.beginTransaction()
    try {
      // The count of deleted rows that this returns is discarded, so deleting zero rows is not an
      // error.
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteByMyCid.release(_stmt)
    }
  }

  /**
   * Returns every row for myCid in cursor order. The result is never null, and it is an empty list
   * when nothing matches.
   */
  public override fun getAllItems(myCid: String): ArrayList<FcDetailDto> {
    val _sql: String = "SELECT * FROM t_fc_details WHERE my_cid = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, myCid)
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfFcid: Int = getColumnIndexOrThrow(_cursor, "fcid")
        val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
        val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
        val _cursorIndexOfChatRoomOperateStatus: Int = getColumnIndexOrThrow(_cursor, "chat_room_operate_status")
        val _cursorIndexOfMasterCID: Int = getColumnIndexOrThrow(_cursor, "master_cid")
        val _cursorIndexOfLodestonePath: Int = getColumnIndexOrThrow(_cursor, "lodestone_path")
        val _cursorIndexOfCrestBasePath: Int = getColumnIndexOrThrow(_cursor, "crest_base_path")
        val _cursorIndexOfCrestFramePath: Int = getColumnIndexOrThrow(_cursor, "crest_frame_path")
        val _cursorIndexOfCrestSymbolPath: Int = getColumnIndexOrThrow(_cursor, "crest_symbol_path")
        // The list is pre-sized to the row count, so three matching rows fill it without any
        // regrowth.
        val _result: ArrayList<FcDetailDto> = ArrayList(_cursor.getCount())
        // The cursor starts before the first row, so moveToNext visits each row exactly once and
        // stops when it returns false.
        while (_cursor.moveToNext()) {
          val _item: FcDetailDto
          _item = FcDetailDto()
          _item.fcid = _cursor.getString(_cursorIndexOfFcid)
          _item.rid = _cursor.getString(_cursorIndexOfRid)
          _item.myCID = _cursor.getString(_cursorIndexOfMyCID)
          _item.name = _cursor.getString(_cursorIndexOfName)
          _item.chatRoomOperateStatus = _cursor.getString(_cursorIndexOfChatRoomOperateStatus)
          _item.masterCID = _cursor.getString(_cursorIndexOfMasterCID)
          _item.lodestonePath = _cursor.getString(_cursorIndexOfLodestonePath)
          _item.crestBasePath = _cursor.getString(_cursorIndexOfCrestBasePath)
          _item.crestFramePath = _cursor.getString(_cursorIndexOfCrestFramePath)
          _item.crestSymbolPath = _cursor.getString(_cursorIndexOfCrestSymbolPath)
          _result.add(_item)
        }
        // The list is fully built before the transaction is marked successful, so a failure during
        // mapping rolls back and returns nothing.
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
   * Binds rid and then myCid, in that order, to the two placeholders of the shared fcid and my_cid
   * delete statement, and runs it in its own transaction.
   */
  public override fun updateTaskItem(rid: String, myCid: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByFcid.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, rid)
    _argIndex = 2
    _stmt.bindString(_argIndex, myCid)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      // Releasing in finally returns the shared statement for reuse even when executeUpdateDelete
      // throws.
      __preparedStmtOfDeleteByFcid.release(_stmt)
    }
  }

  /**
   * Same lookup as findTaskItem, but it matches on fcid instead of rid. It returns the first
   * matching row, or null when the cursor is empty.
   */
  public override fun findTaskItemByKey(fcid: String, myCid: String): FcDetailDto? {
    val _sql: String = "SELECT * FROM t_fc_details WHERE fcid = ? AND my_cid = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    // Both arguments are non-null Strings, so they are bound directly without a null branch.
    _statement.bindString(_argIndex, fcid)
    _argIndex = 2
    _statement.bindString(_argIndex, myCid)
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfFcid: Int = getColumnIndexOrThrow(_cursor, "fcid")
        val _cursorIndexOfRid: Int = getColumnIndexOrThrow(_cursor, "rid")
        val _cursorIndexOfMyCID: Int = getColumnIndexOrThrow(_cursor, "my_cid")
        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
        val _cursorIndexOfChatRoomOperateStatus: Int = getColumnIndexOrThrow(_cursor, "chat_room_operate_status")
        val _cursorIndexOfMasterCID: Int = getColumnIndexOrThrow(_cursor, "master_cid")
        val _cursorIndexOfLodestonePath: Int = getColumnIndexOrThrow(_cursor, "lodestone_path")
        val _cursorIndexOfCrestBasePath: Int = getColumnIndexOrThrow(_cursor, "crest_base_path")
        val _cursorIndexOfCrestFramePath: Int = getColumnIndexOrThrow(_cursor, "crest_frame_path")
        val _cursorIndexOfCrestSymbolPath: Int = getColumnIndexOrThrow(_cursor, "crest_symbol_path")
        val _result: FcDetailDto?
        if (_cursor.moveToFirst()) {
          _result = FcDetailDto()
          _result.fcid = _cursor.getString(_cursorIndexOfFcid)
          _result.rid = _cursor.getString(_cursorIndexOfRid)
          _result.myCID = _cursor.getString(_cursorIndexOfMyCID)
          _result.name = _cursor.getString(_cursorIndexOfName)
          _result.chatRoomOperateStatus = _cursor.getString(_cursorIndexOfChatRoomOperateStatus)
          _result.masterCID = _cursor.getString(_cursorIndexOfMasterCID)
          _result.lodestonePath = _cursor.getString(_cursorIndexOfLodestonePath)
          _result.crestBasePath = _cursor.getString(_cursorIndexOfCrestBasePath)
          _result.crestFramePath = _cursor.getString(_cursorIndexOfCrestFramePath)
          _result.crestSymbolPath = _cursor.getString(_cursorIndexOfCrestSymbolPath)
        } else {
          _result = null
        }
        // A read-only transaction is still marked successful so that endTransaction commits it
        // rather than rolling it back.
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
