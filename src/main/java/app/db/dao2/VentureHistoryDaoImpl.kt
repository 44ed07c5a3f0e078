/*
 * Implements RecordStore with Room for the t_retainer_venture_history table, whose rows carry
 * retainer_id, cid, class_job, task_id and requested_at. Writes use adapters and shared statements
 * built once in init and reused across calls. Each read acquires a pooled RoomSQLiteQuery and runs
 * it on the calling thread, then closes the cursor and releases the query in finally. Every method
 * except save first asserts that it is not inside a suspending transaction. Callers pass
 * retainerId first, but the SQL always binds cid first, so argument order and slot order differ.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.dto.RetainerVentureHistoryDto
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Reads and writes t_retainer_venture_history. Each write runs between __db.beginTransaction() and __db.endTransaction().
 * __db.setTransactionSuccessful() is reached only when the statement did not throw, and j() runs either way.
 */
class VentureHistoryDaoImpl(private val __db: RoomDatabase) : RecordStore {
  /**
   * Its INSERT OR REPLACE means a row that conflicts with an existing one on the table's unique
   * keys overwrites that row instead of raising an error.
   */
  private val __insertAdapterOfRetainerVentureHistoryDto: EntityInsertionAdapter<Any>

  /**
   * Matches on retainer_id, cid, class_job and task_id only, so requested_at never affects which
   * row is removed.
   */
  private val __deleteAdapterOfRetainerVentureHistoryDto: EntityDeletionOrUpdateAdapter<Any>

  /**
   * Shared statements are compiled once and handed out by acquire, and each caller must release
   * the statement afterwards so later calls can reuse it.
   */
  private val __preparedStmtOfDeleteByCid: SharedSQLiteStatement

  /**
   * Its query removes the rows of one cid and retainer_id whose class_job differs from the bound
   * value; task_id plays no part.
   */
  private val __preparedStmtOfDeleteByRetainerIdAndClassJobExceptTaskId: SharedSQLiteStatement

  init {
    this.__insertAdapterOfRetainerVentureHistoryDto = object : EntityInsertionAdapter<Any>(__db) {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `t_retainer_venture_history` (`retainer_id`,`cid`,`class_job`,`task_id`,`requested_at`) VALUES (?,?,?,?,?)"

      // Placeholders are numbered from 1 in the column order of the INSERT, and a null string
      // field is bound as SQL NULL rather than reaching the non-null assertion.
      override fun bind(statement: SupportSQLiteStatement, value: Any) {
        val entity = value as RetainerVentureHistoryDto
        if (entity.retainerId == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.retainerId!!)
        }
        if (entity.cid == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.cid!!)
        }
        if (entity.classJob == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.classJob!!)
        }
        // taskId is an Int widened to Long for binding; requestedAt is already a Long.
        statement.bindLong(4, entity.taskId.toLong())
        statement.bindLong(5, entity.requestedAt)
      }
    }
    this.__deleteAdapterOfRetainerVentureHistoryDto = object : EntityDeletionOrUpdateAdapter<Any>(__db) {
      override fun createQuery(): String =
          "DELETE FROM `t_retainer_venture_history` WHERE `retainer_id` = ? AND `cid` = ? AND `class_job` = ? AND `task_id` = ?"

      override fun bind(statement: SupportSQLiteStatement, value: Any) {
        val entity = value as RetainerVentureHistoryDto
        // Binding NULL makes `retainer_id = ?` false for every row, since SQL equality with NULL
        // is never true, so such an entity deletes nothing; the same holds for cid and class_job.
        if (entity.retainerId == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.retainerId!!)
        }
        if (entity.cid == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.cid!!)
        }
        if (entity.classJob == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.classJob!!)
        }
        statement.bindLong(4, entity.taskId.toLong())
      }
    }
    this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String = "DELETE FROM t_retainer_venture_history WHERE cid = ?"
    }
    this.__preparedStmtOfDeleteByRetainerIdAndClassJobExceptTaskId = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String =
          "DELETE FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job != ?"
    }
  }

  /**
   * If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
   * back.
   */
  public override fun insert(data: RetainerVentureHistoryDto): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfRetainerVentureHistoryDto.insert(data)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Removes the rows whose retainer_id, cid, class_job and task_id all equal the entity's values.
   */
  public override fun removeItem(data: RetainerVentureHistoryDto): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // handle acquires the statement, binds the row, runs the delete and releases the statement,
      // even when binding or execution throws.
      __deleteAdapterOfRetainerVentureHistoryDto.handle(data)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Removes every history row of the given cid, across all retainers and class jobs.
   */
  public override fun deleteByKey(cid: String): Unit {
    __db.assertNotSuspendingTransaction()
    // Arguments are bound before __db.beginTransaction(), outside the try.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCid.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      // The affected-row count returned here is dropped, so callers cannot tell whether anything
      // was deleted.
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      // Release comes after endTransaction, so the statement goes back for reuse even when the
      // delete throws.
      __preparedStmtOfDeleteByCid.release(_stmt)
    }
  }

  /**
   * Keeps only one class_job's history for a retainer: with rows for cid c and retainer r under
   * class jobs A and B, calling with classJob A deletes the B rows and leaves the A rows and other
   * retainers untouched.
   */
  public override fun deleteMatching(
    retainerId: String,
    cid: String,
    classJob: String,
  ): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement =
        __preparedStmtOfDeleteByRetainerIdAndClassJobExceptTaskId.acquire()
    // Slot 1 is cid because the SQL lists cid first, so the arguments are bound in a different
    // order from the parameter list.
    var _argIndex: Int = 1
    if (cid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, cid)
    }
    _argIndex = 2
    if (retainerId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, retainerId)
    }
    _argIndex = 3
    if (classJob == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, classJob)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteByRetainerIdAndClassJobExceptTaskId.release(_stmt)
    }
  }

  /**
   * Unlike the other writes it skips assertNotSuspendingTransaction; writes the default
   * implementation makes through __db join this transaction and commit or roll back together.
   */
  public override fun save(data: RetainerVentureHistoryDto): Unit {
    __db.beginTransaction()
    try {
      // Runs the interface's default implementation inside a transaction.
      super<RecordStore>.save(data)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Counts rows whose cid, retainer_id and class_job all match exactly; task_id is ignored.
   */
  public override fun countMatching(
    retainerId: String,
    cid: String,
    classJob: String,
  ): Int {
    val _sql: String =
        "SELECT COUNT(*) FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ?"
    // acquire takes a pooled query sized for three arguments, and release in finally returns it to
    // the pool.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    if (cid == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, cid)
    }
    _argIndex = 2
    if (retainerId == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, retainerId)
    }
    _argIndex = 3
    if (classJob == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, classJob)
    }
    __db.assertNotSuspendingTransaction()
    // false asks Room not to copy the cursor into memory, and null passes no cancellation signal.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Int
      // COUNT(*) yields exactly one row, so the 0 fallback only covers a cursor with no rows at
      // all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * ORDER BY requested_at with LIMIT 1 yields a list of at most one element: the matching entry
   * with the smallest requested_at, or an empty list when nothing matches.
   */
  public override fun findMatching(
    retainerId: String,
    cid: String,
    classJob: String,
  ): ArrayList<RetainerVentureHistoryDto> {
    val _sql: String =
        "SELECT * FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ? ORDER BY requested_at LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    if (cid == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, cid)
    }
    _argIndex = 2
    if (retainerId == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, retainerId)
    }
    _argIndex = 3
    if (classJob == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, classJob)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Columns are looked up by name because the query uses SELECT *, and a missing column throws
      // IllegalArgumentException.
      val _cursorIndexOfRetainerId: Int = getColumnIndexOrThrow(_cursor, "retainer_id")
      val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
      val _cursorIndexOfClassJob: Int = getColumnIndexOrThrow(_cursor, "class_job")
      val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
      val _cursorIndexOfRequestedAt: Int = getColumnIndexOrThrow(_cursor, "requested_at")
      // getCount sizes the list up front; with LIMIT 1 the capacity is 0 or 1.
      val _result: ArrayList<RetainerVentureHistoryDto> = ArrayList(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: RetainerVentureHistoryDto
        _item = RetainerVentureHistoryDto()
        val _tmpRetainerId: String?
        if (_cursor.isNull(_cursorIndexOfRetainerId)) {
          _tmpRetainerId = null
        } else {
          _tmpRetainerId = _cursor.getString(_cursorIndexOfRetainerId)
        }
        // A NULL text column becomes an empty string, so retainerId, cid and classJob are never
        // null in the returned entities.
        _item.retainerId = _tmpRetainerId ?: ""
        val _tmpCid: String?
        if (_cursor.isNull(_cursorIndexOfCid)) {
          _tmpCid = null
        } else {
          _tmpCid = _cursor.getString(_cursorIndexOfCid)
        }
        _item.cid = _tmpCid ?: ""
        val _tmpClassJob: String?
        if (_cursor.isNull(_cursorIndexOfClassJob)) {
          _tmpClassJob = null
        } else {
          _tmpClassJob = _cursor.getString(_cursorIndexOfClassJob)
        }
        _item.classJob = _tmpClassJob ?: ""
        val _tmpTaskId: Int
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId)
        _item.taskId = _tmpTaskId
        val _tmpRequestedAt: Long
        _tmpRequestedAt = _cursor.getLong(_cursorIndexOfRequestedAt)
        _item.requestedAt = _tmpRequestedAt
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the newest history first, capped at 20: with 25 matching rows, index 0 holds the
   * largest requested_at and the 5 oldest rows are left out.
   */
  public override fun fetchMatching(
    retainerId: String,
    cid: String,
    classJob: String,
  ): ArrayList<RetainerVentureHistoryDto> {
    val _sql: String =
        "SELECT * FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ? ORDER BY requested_at DESC LIMIT 20"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    // Arguments are bound without null checks, in the order cid, retainerId, classJob to match the
    // SQL.
    _statement.bindString(_argIndex, cid)
    _argIndex = 2
    _statement.bindString(_argIndex, retainerId)
    _argIndex = 3
    _statement.bindString(_argIndex, classJob)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfRetainerId: Int = getColumnIndexOrThrow(_cursor, "retainer_id")
      val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
      val _cursorIndexOfClassJob: Int = getColumnIndexOrThrow(_cursor, "class_job")
      val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
      val _cursorIndexOfRequestedAt: Int = getColumnIndexOrThrow(_cursor, "requested_at")
      val _result: ArrayList<RetainerVentureHistoryDto> = ArrayList(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: RetainerVentureHistoryDto
        _item = RetainerVentureHistoryDto()
        val _tmpRetainerId: String?
        if (_cursor.isNull(_cursorIndexOfRetainerId)) {
          _tmpRetainerId = null
        } else {
          _tmpRetainerId = _cursor.getString(_cursorIndexOfRetainerId)
        }
        // The row mapping matches findMatching's: NULL strings become empty strings, and task_id
        // and requested_at are read as numbers.
        _item.retainerId = _tmpRetainerId ?: ""
        val _tmpCid: String?
        if (_cursor.isNull(_cursorIndexOfCid)) {
          _tmpCid = null
        } else {
          _tmpCid = _cursor.getString(_cursorIndexOfCid)
        }
        _item.cid = _tmpCid ?: ""
        val _tmpClassJob: String?
        if (_cursor.isNull(_cursorIndexOfClassJob)) {
          _tmpClassJob = null
        } else {
          _tmpClassJob = _cursor.getString(_cursorIndexOfClassJob)
        }
        _item.classJob = _tmpClassJob ?: ""
        val _tmpTaskId: Int
        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId)
        _item.taskId = _tmpTaskId
        val _tmpRequestedAt: Long
        _tmpRequestedAt = _cursor.getLong(_cursorIndexOfRequestedAt)
        _item.requestedAt = _tmpRequestedAt
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed before the query is released, and release returns the query to the
      // pool even when mapping throws.
      _cursor.close()
      _statement.release()
    }
  }
}
