package app.db.dao2

import android.database.Cursor
import androidx.activity.x_2
import app.dto.RetainerVentureHistoryDto
import app.invalidation.d_2
import app.invalidation.m_2
import app.invalidation.q_2
import app.invalidation.s_2
import db.statement.f_2
import u4.m0_2

/**
 * Reads and writes t_retainer_venture_history. Each write runs between __db.c() and __db.j().
 * __db.o() is reached only when the statement did not throw, and j() runs either way.
 */
class VentureHistoryDaoImpl(private val __db: m_2) : RecordStore {
  private val __insertAdapterOfRetainerVentureHistoryDto: d_2

  private val __deleteAdapterOfRetainerVentureHistoryDto: d_2

  private val __preparedStmtOfDeleteByCid: s_2

  private val __preparedStmtOfDeleteByRetainerIdAndClassJobExceptTaskId: s_2

  init {
    this.__insertAdapterOfRetainerVentureHistoryDto = object : d_2(__db, 1) {
      // A row that hits a uniqueness constraint replaces the stored row instead of failing the
      // insert.
      override fun b(): String =
          "INSERT OR REPLACE INTO `t_retainer_venture_history` (`retainer_id`,`cid`,`class_job`,`task_id`,`requested_at`) VALUES (?,?,?,?,?)"

      // Bind positions 1 to 5 follow the column list in b(). Reordering either one alone shifts
      // values into the wrong columns.
      override fun d(statement: f_2, value: Any) {
        val entity = value as RetainerVentureHistoryDto
        // Null strings bind as SQL NULL rather than throwing.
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
        // taskId is an Int widened to Long for binding, while requestedAt is already a Long.
        statement.bindLong(4, entity.taskId.toLong())
        statement.bindLong(5, entity.requestedAt)
      }
    }
    this.__deleteAdapterOfRetainerVentureHistoryDto = object : d_2(__db, 0) {
      // Matches on four columns with `=`. A null retainerId, cid or classJob binds NULL, and NULL
      // never compares equal, so such an entity deletes no row.
      override fun b(): String =
          "DELETE FROM `t_retainer_venture_history` WHERE `retainer_id` = ? AND `cid` = ? AND `class_job` = ? AND `task_id` = ?"

      override fun d(statement: f_2, value: Any) {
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
        // requested_at is not matched, so every row sharing these four values is deleted.
        statement.bindLong(4, entity.taskId.toLong())
      }
    }
    this.__preparedStmtOfDeleteByCid = object : s_2(__db) {
      override fun b(): String = "DELETE FROM t_retainer_venture_history WHERE cid = ?"
    }
    // Keeps only the rows of this cid and retainer whose class_job equals the bound value, and
    // task_id is not in the filter. Rows with NULL class_job are kept, since NULL != ? is never
    // true.
    this.__preparedStmtOfDeleteByRetainerIdAndClassJobExceptTaskId = object : s_2(__db) {
      override fun b(): String =
          "DELETE FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job != ?"
    }
  }

  public override fun insert(data: RetainerVentureHistoryDto): Unit {
    __db.b()
    __db.c()
    try {
      __insertAdapterOfRetainerVentureHistoryDto.f(data)
      __db.o()
    } finally {
      __db.j()
    }
  }

  public override fun removeItem(data: RetainerVentureHistoryDto): Unit {
    __db.b()
    __db.c()
    try {
      // The statement goes back through c() in the finally block, even when binding or execution
      // throws.
      val _stmt: f_2 = __deleteAdapterOfRetainerVentureHistoryDto.a()
      try {
        __deleteAdapterOfRetainerVentureHistoryDto.d(_stmt, data)
        _stmt.executeUpdateDelete()
      } finally {
        __deleteAdapterOfRetainerVentureHistoryDto.c(_stmt)
      }
      __db.o()
    } finally {
      __db.j()
    }
  }

  public override fun deleteByCid(cid: String): Unit {
    __db.b()
    // Arguments are bound before __db.c(), outside the try.
    val _stmt: f_2 = __preparedStmtOfDeleteByCid.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    __db.c()
    try {
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      // This runs after j(), so the statement is returned on both success and failure.
      __preparedStmtOfDeleteByCid.c(_stmt)
    }
  }

  public override fun deleteByRetainerIdAndClassJobExceptTaskId(
    retainerId: String,
    cid: String,
    classJob: String,
  ): Unit {
    __db.b()
    val _stmt: f_2 =
        __preparedStmtOfDeleteByRetainerIdAndClassJobExceptTaskId.a()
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
    __db.c()
    try {
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      __preparedStmtOfDeleteByRetainerIdAndClassJobExceptTaskId.c(_stmt)
    }
  }

  public override fun save(data: RetainerVentureHistoryDto): Unit {
    __db.c()
    try {
      // Runs the interface's default implementation inside a transaction.
      super<RecordStore>.save(data)
      __db.o()
    } finally {
      __db.j()
    }
  }

  public override fun countMatching(
    retainerId: String,
    cid: String,
    classJob: String,
  ): Int {
    // COUNT(*) always yields exactly one row, so the zero fallback below only covers an empty
    // cursor.
    val _sql: String =
        "SELECT COUNT(*) FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ?"
    val _statement: q_2 = q_2.f(3, _sql)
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
    __db.b()
    val _cursor: Cursor = m0_2.E(__db, _statement, false)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      // The cursor closes before the statement is released, on return and on exception alike.
      _cursor.close()
      _statement.release()
    }
  }

  public override fun findMatching(
    retainerId: String,
    cid: String,
    classJob: String,
  ): ArrayList<RetainerVentureHistoryDto> {
    // Ascending order with LIMIT 1 means the list holds at most the single oldest matching row,
    // and it is empty when nothing matches. Ties on requested_at leave the pick unspecified.
    val _sql: String =
        "SELECT * FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ? ORDER BY requested_at LIMIT 1"
    val _statement: q_2 = q_2.f(3, _sql)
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
    __db.b()
    val _cursor: Cursor = m0_2.E(__db, _statement, false)
    try {
      // Column positions are looked up by name once before the loop, because SELECT * fixes no
      // order here.
      val _cursorIndexOfRetainerId: Int = x_2.u0("retainer_id", _cursor)
      val _cursorIndexOfCid: Int = x_2.u0("cid", _cursor)
      val _cursorIndexOfClassJob: Int = x_2.u0("class_job", _cursor)
      val _cursorIndexOfTaskId: Int = x_2.u0("task_id", _cursor)
      val _cursorIndexOfRequestedAt: Int = x_2.u0("requested_at", _cursor)
      // getCount() presizes the list, and for this query it is at most 1.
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
        _item.retainerId = _tmpRetainerId
        val _tmpCid: String?
        if (_cursor.isNull(_cursorIndexOfCid)) {
          _tmpCid = null
        } else {
          _tmpCid = _cursor.getString(_cursorIndexOfCid)
        }
        _item.cid = _tmpCid
        val _tmpClassJob: String?
        if (_cursor.isNull(_cursorIndexOfClassJob)) {
          _tmpClassJob = null
        } else {
          _tmpClassJob = _cursor.getString(_cursorIndexOfClassJob)
        }
        _item.classJob = _tmpClassJob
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

  public override fun fetchMatching(
    retainerId: String,
    cid: String,
    classJob: String,
  ): ArrayList<RetainerVentureHistoryDto> {
    // Newest first, capped at 20. For example, 25 matching rows return the 20 with the largest
    // requested_at, in descending order.
    val _sql: String =
        "SELECT * FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ? ORDER BY requested_at DESC LIMIT 20"
    val _statement: q_2 = q_2.f(3, _sql)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    _argIndex = 2
    _statement.bindString(_argIndex, retainerId)
    _argIndex = 3
    _statement.bindString(_argIndex, classJob)
    __db.b()
    val _cursor: Cursor = m0_2.E(__db, _statement, false)
    try {
      val _cursorIndexOfRetainerId: Int = x_2.u0("retainer_id", _cursor)
      val _cursorIndexOfCid: Int = x_2.u0("cid", _cursor)
      val _cursorIndexOfClassJob: Int = x_2.u0("class_job", _cursor)
      val _cursorIndexOfTaskId: Int = x_2.u0("task_id", _cursor)
      val _cursorIndexOfRequestedAt: Int = x_2.u0("requested_at", _cursor)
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
        _item.retainerId = _tmpRetainerId
        val _tmpCid: String?
        if (_cursor.isNull(_cursorIndexOfCid)) {
          _tmpCid = null
        } else {
          _tmpCid = _cursor.getString(_cursorIndexOfCid)
        }
        _item.cid = _tmpCid
        val _tmpClassJob: String?
        if (_cursor.isNull(_cursorIndexOfClassJob)) {
          _tmpClassJob = null
        } else {
          _tmpClassJob = _cursor.getString(_cursorIndexOfClassJob)
        }
        _item.classJob = _tmpClassJob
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
}
