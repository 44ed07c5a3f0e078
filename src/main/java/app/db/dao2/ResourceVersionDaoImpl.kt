package app.db.dao2

import androidx.activity.x_2
import android.database.Cursor
import app.dto.LastReferencedResourceVersion
import app.invalidation.d_2
import app.invalidation.m_2
import app.invalidation.q_2
import app.invalidation.s_2
import db.statement.f_2
import u4.m0_2

class ResourceVersionDaoImpl(val __db: m_2) : ResourceVersionDao {
  val __insertAdapterOfLastReferencedResourceVersion: d_2

  val __deleteQuery: s_2

  init {
    this.__insertAdapterOfLastReferencedResourceVersion = object : d_2(__db, 1) {
      public override fun b(): String {
        // INSERT OR REPLACE makes a conflicting insert replace the existing row, so insert also
        // serves as update.
        return "INSERT OR REPLACE INTO `t_last_referenced_resource_version` (`cid`,`version`) VALUES (?,?)"
      }

      public override fun d(statement: f_2, item: Any) {
        val entity = item as LastReferencedResourceVersion
        // A null cid or version binds SQL NULL. A row with NULL cid never matches `cid = ?`, so
        // getByCid and deleteByCid cannot reach it.
        if (entity.cid == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.cid)
        }
        if (entity.version == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.version)
        }
      }
    }
    this.__deleteQuery = object : s_2(__db) {
      public override fun b(): String {
        val _query: String = "DELETE FROM t_last_referenced_resource_version WHERE cid = ?"
        return _query
      }
    }
  }

  public override fun insert(resourceVersion: LastReferencedResourceVersion) {
    __db.b()
    __db.c()
    try {
      __insertAdapterOfLastReferencedResourceVersion.f(resourceVersion)
      __db.o()
    } finally {
      __db.j()
    }
  }

  public override fun deleteByCid(cid: String) {
    __db.b()
    val _stmt: f_2 = __deleteQuery.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    __db.c()
    try {
      // The affected-row count is ignored, so deleting an absent cid is silent.
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      __deleteQuery.c(_stmt)
    }
  }

  public override fun getByCid(cid: String): LastReferencedResourceVersion? {
    // LIMIT 1 plus moveToFirst reads at most one row. The result is null when none matches.
    val _sql: String = "SELECT * FROM t_last_referenced_resource_version WHERE cid = ? LIMIT 1"
    val _statement: q_2 = q_2.f(1, _sql)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    __db.b()
    val _cursor: Cursor = m0_2.E(__db, _statement, false)
    try {
      // Columns are looked up by name because SELECT * leaves their order to the table.
      val _cursorIndexOfCid: Int = x_2.u0("cid", _cursor)
      val _cursorIndexOfVersion: Int = x_2.u0("version", _cursor)
      val _result: LastReferencedResourceVersion?
      if (_cursor.moveToFirst()) {
        _result = LastReferencedResourceVersion()
        _result.cid = _cursor.getString(_cursorIndexOfCid)
        _result.version = _cursor.getString(_cursorIndexOfVersion)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }
}
