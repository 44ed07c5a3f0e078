/*
 * Stores and updates rows of t_home_style_settings, selected by cid, through Room's low-level API.
 * save writes a whole HomeStyleSetting with insert-or-replace, findByCharacter reads it back, and
 * updateSection, updateWorld, updatePortrait and updateCharacterName each change one column of the
 * matching row. updateFlag wraps hasStyle and then either insertDefault or updateCharacterName in
 * one outer transaction, so the existence check and the write commit together. Each statement is
 * built once in init and reused; a method acquires it, binds arguments by position, runs it in a
 * transaction and releases it in a finally block.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.dto.HomeStyleSetting
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class HomeStyleDaoImpl(val __db: RoomDatabase) : CharacterStore {
  /**
   * Typed as Any, so bind must cast; passing anything other than a HomeStyleSetting fails with
   * ClassCastException inside bind.
   */
  val __insertAdapterOfHomeStyleSetting: EntityInsertionAdapter<Any>

  /**
   * Each SharedSQLiteStatement field holds one reusable compiled statement; every acquire must be
   * paired with a release in a finally block so the cached statement can be handed out again.
   */
  val __deleteQuery: SharedSQLiteStatement

  val __wallpaperKeyQuery: SharedSQLiteStatement

  val __textColorQuery: SharedSQLiteStatement

  val __menuButtonColorQuery: SharedSQLiteStatement

  /**
   * The SQL fills text_color 'white', menu_button_color 'blue' and wallpaper_nex_key 0 itself;
   * only cid and total_page are bound.
   */
  val __defaultStyleInsertQuery: SharedSQLiteStatement

  val __totalPageQuery: SharedSQLiteStatement

  init {
    this.__insertAdapterOfHomeStyleSetting = object : EntityInsertionAdapter<Any>(__db) {
      public override fun createQuery(): String {
        // OR REPLACE means a row that conflicts on a unique key is removed and replaced by the new
        // one instead of raising an error; the column order fixes the bind indices 1 to 5.
        return "INSERT OR REPLACE INTO `t_home_style_settings` (`cid`,`total_page`,`text_color`,`menu_button_color`,`wallpaper_nex_key`) VALUES (?,?,?,?,?)"
      }

      public override fun bind(statement: SupportSQLiteStatement, item: Any) {
        val entity = item as HomeStyleSetting
        // Nullable strings are bound as SQL NULL because bindString does not accept null.
        if (entity.cid == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.cid)
        }
        // Int fields are widened to Long since the statement binds integers only through bindLong.
        statement.bindLong(2, entity.totalPage.toLong())
        if (entity.textColor == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.textColor)
        }
        if (entity.menuButtonColor == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.menuButtonColor)
        }
        statement.bindLong(5, entity.wallpaperNexKey.toLong())
      }
    }
    this.__deleteQuery = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM t_home_style_settings WHERE cid = ?"
        return _query
      }
    }
    this.__wallpaperKeyQuery = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String =
            "UPDATE t_home_style_settings SET wallpaper_nex_key = ? WHERE cid = ?"
        return _query
      }
    }
    this.__textColorQuery = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String =
            "UPDATE t_home_style_settings SET text_color = ? WHERE cid = ?"
        return _query
      }
    }
    this.__menuButtonColorQuery = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String =
            "UPDATE t_home_style_settings SET menu_button_color = ? WHERE cid = ?"
        return _query
      }
    }
    this.__defaultStyleInsertQuery = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String =
            "INSERT INTO t_home_style_settings (cid, total_page, text_color, menu_button_color, wallpaper_nex_key) VALUES (?, ?, 'white', 'blue', 0)"
        return _query
      }
    }
    this.__totalPageQuery = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String =
            "UPDATE t_home_style_settings SET total_page = ? WHERE cid = ?"
        return _query
      }
    }
  }

  public override fun save(style: HomeStyleSetting) {
    __db.assertNotSuspendingTransaction()
    // If the adapter insert throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the write back.
    __db.beginTransaction()
    try {
      __insertAdapterOfHomeStyleSetting.insert(style)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun deleteBySection(cid: String) {
    __db.assertNotSuspendingTransaction()
    // Acquired before the transaction and released after endTransaction in finally, so the
    // statement is returned even when execution throws.
    val _stmt: SupportSQLiteStatement = __deleteQuery.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      // The affected row count is ignored; an unknown cid deletes nothing and raises no error.
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __deleteQuery.release(_stmt)
    }
  }

  public override fun findByCharacter(cid: String): HomeStyleSetting? {
    // There is no LIMIT, so if several rows match only the first one reached by moveToFirst is
    // read.
    val _sql: String = "SELECT * FROM t_home_style_settings WHERE cid = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Indices are looked up by name because SELECT * fixes no column order; a missing column
      // throws IllegalArgumentException.
      val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
      val _cursorIndexOfTotalPage: Int = getColumnIndexOrThrow(_cursor, "total_page")
      val _cursorIndexOfTextColor: Int = getColumnIndexOrThrow(_cursor, "text_color")
      val _cursorIndexOfMenuButtonColor: Int = getColumnIndexOrThrow(_cursor, "menu_button_color")
      val _cursorIndexOfWallpaperNexKey: Int = getColumnIndexOrThrow(_cursor, "wallpaper_nex_key")
      val _result: HomeStyleSetting?
      if (_cursor.moveToFirst()) {
        _result = HomeStyleSetting()
        _result.cid = _cursor.getString(_cursorIndexOfCid)
        _result.totalPage = _cursor.getInt(_cursorIndexOfTotalPage)
        _result.textColor = _cursor.getString(_cursorIndexOfTextColor)
        _result.menuButtonColor = _cursor.getString(_cursorIndexOfMenuButtonColor)
        _result.wallpaperNexKey = _cursor.getInt(_cursorIndexOfWallpaperNexKey)
      } else {
        _result = null
      }
      return _result
    } finally {
      // Closing the cursor and releasing the query on every path, including exceptions from the
      // reads, returns them for reuse.
      _cursor.close()
      _statement.release()
    }
  }

  public override fun updateSection(value: Int, cid: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __wallpaperKeyQuery.acquire()
    var _argIndex: Int = 1
    // Binding follows placeholder order in the SQL: value goes to 1 for SET and cid to 2 for
    // WHERE; updateSection(3, "c1") sets wallpaper_nex_key to 3 on row c1.
    _stmt.bindLong(_argIndex, value.toLong())
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      // This touches zero rows if no row has this cid; unlike updateFlag it never inserts.
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __wallpaperKeyQuery.release(_stmt)
    }
  }

  /**
   * The parameters come as (cid, value) while the SQL needs value first, so value is bound to
   * index 1 and cid to index 2; this writes text_color.
   */
  public override fun updateWorld(cid: String, value: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __textColorQuery.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, value)
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __textColorQuery.release(_stmt)
    }
  }

  /**
   * Same binding swap as updateWorld, but this writes menu_button_color.
   */
  public override fun updatePortrait(cid: String, value: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __menuButtonColorQuery.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, value)
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __menuButtonColorQuery.release(_stmt)
    }
  }

  // Inserts a row with the default colours when none exists for the cid, otherwise updates its total_page.
  public override fun updateFlag(`value`: Int, cid: String) {
    // The nested begin and end calls in hasStyle and the chosen write join this outer transaction,
    // so the check and the write commit or roll back as one. For example, updateFlag(5, "c1") with
    // no c1 row inserts (c1, 5, 'white', 'blue', 0), and a second call with 7 only sets total_page
    // to 7.
    __db.beginTransaction()
    try {
      if (!hasStyle(cid)) {
        insertDefault(value, cid)
      } else {
        updateCharacterName(value, cid)
      }
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * This updates only total_page; when called from updateFlag its own transaction nests inside the
   * outer one.
   */
  public override fun updateCharacterName(`value`: Int, cid: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __totalPageQuery.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, value.toLong())
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __totalPageQuery.release(_stmt)
    }
  }

  /**
   * This is a plain INSERT without OR REPLACE; updateFlag calls it only after hasStyle finds no
   * row for the cid.
   */
  fun insertDefault(totalPage: Int, cid: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __defaultStyleInsertQuery.acquire()
    var _argIndex: Int = 1
    // Argument order is swapped relative to the signature: cid goes to index 1 and totalPage to 2,
    // matching VALUES (cid, total_page); insertDefault(4, "c1") stores total_page 4 for c1.
    _stmt.bindString(_argIndex, cid)
    _argIndex = 2
    _stmt.bindLong(_argIndex, totalPage.toLong())
    __db.beginTransaction()
    try {
      // The rowid returned by executeInsert is discarded.
      _stmt.executeInsert()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __defaultStyleInsertQuery.release(_stmt)
    }
  }

  fun hasStyle(cid: String): Boolean {
    // EXISTS yields one row holding 1 or 0, so the else branch below is only a fallback.
    val _sql: String = "SELECT EXISTS(SELECT * FROM t_home_style_settings WHERE cid = ?)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Boolean
      if (_cursor.moveToFirst()) {
        val _tmp: Int
        // Column 0 is the EXISTS result, and any non-zero value reads as true.
        _tmp = _cursor.getInt(0)
        _result = _tmp != 0
      } else {
        _result = false
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }
}
