/*
 * Implements TomestoneDao over the t_tomestone_datas table of a Room database, whose columns are
 * cid, warning, maintenance and data. The constructor builds one insert adapter and three reusable
 * shared statements. Each write method acquires its statement, binds the arguments, runs it inside
 * a transaction and releases it. The data column holds the entity's TomestoneResponse as JSON
 * text, which kotlinx.serialization encodes on insert and decodes on read.
 */
package app.db.dao2

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

import androidx.sqlite.db.SupportSQLiteStatement

import androidx.room.util.query

import android.database.Cursor
import app.dto.TomestoneConverter
import app.dto.TomestoneWidgetDto
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import com.quanefen.sight.dto.response.TomestoneResponse

class TomestoneDao_Impl(
  __db: RoomDatabase,
) : TomestoneDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfTomestoneWidgetDto: EntityInsertionAdapter<TomestoneWidgetDto>

  private val __converter: TomestoneConverter = TomestoneConverter()

  private val __preparedStmtOfDeleteByCid: SharedSQLiteStatement

  private val __preparedStmtOfUpdateWarning: SharedSQLiteStatement

  private val __preparedStmtOfUpdateMaintenance: SharedSQLiteStatement

  init {
    this.__db = __db
    // Binds the four entity fields in column order. INSERT OR REPLACE means a row that conflicts
    // on a unique key is replaced by the new one rather than making the insert fail.
    this.__insertionAdapterOfTomestoneWidgetDto = object :
        EntityInsertionAdapter<TomestoneWidgetDto>(__db) {
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `t_tomestone_datas` (`cid`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: TomestoneWidgetDto) {
        if (entity.cid == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.cid)
        }
        if (entity.warning == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.warning)
        }
        if (entity.maintenance == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.maintenance)
        }
        // The data field is serialized with the default Json configuration and the
        // TomestoneResponse serializer, then stored as text in column 4.
        val _tmp: TomestoneResponse? = entity.data
        val _json: Json = Json.Default
        val _tmpText: String? = _json.encodeToString(_json.serializersModule.serializer(typeOf<TomestoneResponse>()), _tmp)
        if (_tmpText == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpText)
        }
      }
    }
    // Shared statements are compiled once and reused across calls. Every acquire must be matched
    // by a release, which the finally blocks below guarantee even when execution throws.
    this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM t_tomestone_datas WHERE cid = ?"
        return _query
      }
    }
    this.__preparedStmtOfUpdateWarning = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE t_tomestone_datas SET warning = ? WHERE cid = ?"
        return _query
      }
    }
    this.__preparedStmtOfUpdateMaintenance = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE t_tomestone_datas SET maintenance = ? WHERE cid = ?"
        return _query
      }
    }
  }

  public override fun deleteByCid(cid: String) {
    // Room throws here if this blocking call is made inside a suspending Room transaction that
    // this thread does not hold.
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCid.acquire()
    _stmt.bindString(1, cid)
    // Marking the transaction successful before endTransaction commits the delete. If
    // executeUpdateDelete throws, that step is skipped and endTransaction rolls the change back.
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteByCid.release(_stmt)
    }
  }

  public override fun insertAll(vararg dtos: TomestoneWidgetDto) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // All rows are written in one transaction, so an exception on any element rolls back the
      // whole batch. Passing zero arguments inserts nothing.
      __insertionAdapterOfTomestoneWidgetDto.insert(dtos)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun getByCid(cid: String?): TomestoneWidgetDto? {
    val _sql: String = "SELECT * FROM t_tomestone_datas WHERE `cid` = ? LIMIT 1"
    // The second argument is the number of bind placeholders. A null cid binds SQL NULL, and
    // because cid = NULL is never true, the query then returns no row.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    if (cid == null) {
      _statement.bindNull(1)
    } else {
      _statement.bindString(1, cid)
    }
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // The read runs inside a transaction. The cursor is closed and the pooled query released
      // before the transaction ends.
      val _cursor: Cursor = query(__db, _statement, false)
      try {
        // Column positions are looked up by name because SELECT * does not fix their order. A
        // missing column throws.
        val _cid: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "cid")
        val _warning: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "warning")
        val _maintenance: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "maintenance")
        val _data: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "data")
        val _result: TomestoneWidgetDto?
        if (_cursor.moveToFirst()) {
          _result = TomestoneWidgetDto()
          // NULL text columns become empty strings rather than null, so callers cannot tell a
          // stored NULL from a stored empty string.
          if (_cursor.isNull(_cid)) {
            _result.cid = ""
          } else {
            _result.cid = _cursor.getString(_cid)
          }
          if (_cursor.isNull(_warning)) {
            _result.warning = ""
          } else {
            _result.warning = _cursor.getString(_warning)
          }
          if (_cursor.isNull(_maintenance)) {
            _result.maintenance = ""
          } else {
            _result.maintenance = _cursor.getString(_maintenance)
          }
          val _tmp: TomestoneResponse?
          val _tmpText: String?
          if (_cursor.isNull(_data)) {
            _tmpText = null
          } else {
            _tmpText = _cursor.getString(_data)
          }
          val _json: Json = Json.Default
          // A NULL data column leaves the new DTO's default data untouched. Non-null text is
          // decoded back into a TomestoneResponse, and the decode throws if the JSON does not
          // match that type.
          _tmp = _tmpText?.let { _json.decodeFromString(_json.serializersModule.serializer(typeOf<TomestoneResponse>()), it) } as TomestoneResponse?
          if (_tmp != null) _result.data = _tmp
        } else {
          // A cid with no matching row yields null rather than an empty DTO.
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

  public override fun getAll(): ArrayList<TomestoneResponse?> {
    // Only the data column is selected, so it always sits at index 0. Unlike getByCid, this read
    // uses no transaction.
    val _sql: String = "SELECT data FROM t_tomestone_datas"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false)
    try {
      // One element is added per row, and NULL data produces a null element. For example, three
      // rows give a list of size three even if one of them has no data.
      val _result: ArrayList<TomestoneResponse?> = ArrayList<TomestoneResponse?>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: TomestoneResponse?
        val _tmpText: String?
        if (_cursor.isNull(0)) {
          _tmpText = null
        } else {
          _tmpText = _cursor.getString(0)
        }
        val _json: Json = Json.Default
        _item = _tmpText?.let { _json.decodeFromString(_json.serializersModule.serializer(typeOf<TomestoneResponse>()), it) } as TomestoneResponse?
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override fun updateWarning(cid: String?, warning: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateWarning.acquire()
    var _argIndex: Int = 1
    // Placeholders are bound in SQL order: the new warning at 1 and the cid at 2. A null cid binds
    // NULL and updates no row.
    _stmt.bindString(_argIndex, warning)
    _argIndex = 2
    if (cid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, cid)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateWarning.release(_stmt)
    }
  }

  public override fun updateMaintenance(cid: String?, maintenance: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateMaintenance.acquire()
    var _argIndex: Int = 1
    // Binds the same way as updateWarning, with the maintenance text taking the warning's place at
    // index 1.
    _stmt.bindString(_argIndex, maintenance)
    _argIndex = 2
    if (cid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, cid)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateMaintenance.release(_stmt)
    }
  }
}
