/*
 * Implements ResourceVersionDao over t_last_referenced_resource_version using Room's low-level
 * API. insert writes a (cid, version) pair with insert-or-replace, getByCid reads back at most one
 * row, and deleteByCid removes the rows for a cid. The insert adapter and the delete statement are
 * built once in init and reused on every call. Each write runs in its own transaction, which
 * commits only if the statement finishes without throwing.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.dto.LastReferencedResourceVersion
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class ResourceVersionDaoImpl(val __db: RoomDatabase) : ResourceVersionDao {
  /**
   * Typed as Any, so bind casts, and any other type fails there.
   */
  val __insertAdapterOfLastReferencedResourceVersion: EntityInsertionAdapter<Any>

  val __deleteQuery: SharedSQLiteStatement

  init {
    this.__insertAdapterOfLastReferencedResourceVersion = object : EntityInsertionAdapter<Any>(__db) {
      public override fun createQuery(): String {
        // OR REPLACE makes a second insert with a conflicting key overwrite the earlier version
        // instead of failing.
        return "INSERT OR REPLACE INTO `t_last_referenced_resource_version` (`cid`,`version`) VALUES (?,?)"
      }

      public override fun bind(statement: SupportSQLiteStatement, item: Any) {
        val entity = item as LastReferencedResourceVersion
        // Both columns are nullable strings and bindString does not accept null, so null fields
        // become SQL NULL.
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
    this.__deleteQuery = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM t_last_referenced_resource_version WHERE cid = ?"
        return _query
      }
    }
  }

  public override fun insert(resourceVersion: LastReferencedResourceVersion) {
    __db.assertNotSuspendingTransaction()
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction()
    try {
      __insertAdapterOfLastReferencedResourceVersion.insert(resourceVersion)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun deleteByCid(cid: String) {
    __db.assertNotSuspendingTransaction()
    // Acquired outside the transaction and released in finally after it ends, so the statement is
    // returned for reuse even on failure.
    val _stmt: SupportSQLiteStatement = __deleteQuery.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      // Deleting an unknown cid affects no rows and is not an error.
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __deleteQuery.release(_stmt)
    }
  }

  public override fun getByCid(cid: String): LastReferencedResourceVersion? {
    // LIMIT 1 reads a single row even if several share the cid; no match gives null below.
    val _sql: String = "SELECT * FROM t_last_referenced_resource_version WHERE cid = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Looked up by name since SELECT * fixes no column order; a missing column throws.
      val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
      val _cursorIndexOfVersion: Int = getColumnIndexOrThrow(_cursor, "version")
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
      // Closing the cursor and releasing the query on every path returns pooled resources.
      _cursor.close()
      _statement.release()
    }
  }
}
