package app.db.dao2

import android.database.Cursor
import androidx.activity.x_2
import app.dto.HomeStyleSetting
import app.invalidation.d_2
import app.invalidation.m_2
import app.invalidation.q_2
import app.invalidation.s_2
import db.statement.f_2
import u4.m0_2

class HomeStyleDaoImpl(val __db: m_2) : CharacterStore {
  val __insertAdapterOfHomeStyleSetting: d_2

  val __deleteQuery: s_2

  val __wallpaperKeyQuery: s_2

  val __textColorQuery: s_2

  val __menuButtonColorQuery: s_2

  val __defaultStyleInsertQuery: s_2

  val __totalPageQuery: s_2

  init {
    this.__insertAdapterOfHomeStyleSetting = object : d_2(__db, 1) {
      public override fun b(): String {
        // INSERT OR REPLACE means a row that collides on a unique constraint is deleted and
        // rewritten, so save doubles as an update. Placeholders 1 to 5 follow this column list.
        return "INSERT OR REPLACE INTO `t_home_style_settings` (`cid`,`total_page`,`text_color`,`menu_button_color`,`wallpaper_nex_key`) VALUES (?,?,?,?,?)"
      }

      public override fun d(statement: f_2, item: Any) {
        val entity = item as HomeStyleSetting
        // A null cid is stored as SQL NULL. `cid = ?` never matches NULL, so such a row cannot be
        // found, updated or deleted by the cid-keyed queries here.
        if (entity.cid == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.cid)
        }
        // totalPage and wallpaperNexKey are Ints widened to Long, so they never bind NULL or
        // overflow.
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
    this.__deleteQuery = object : s_2(__db) {
      public override fun b(): String {
        val _query: String = "DELETE FROM t_home_style_settings WHERE cid = ?"
        return _query
      }
    }
    this.__wallpaperKeyQuery = object : s_2(__db) {
      public override fun b(): String {
        val _query: String =
            "UPDATE t_home_style_settings SET wallpaper_nex_key = ? WHERE cid = ?"
        return _query
      }
    }
    this.__textColorQuery = object : s_2(__db) {
      public override fun b(): String {
        val _query: String =
            "UPDATE t_home_style_settings SET text_color = ? WHERE cid = ?"
        return _query
      }
    }
    this.__menuButtonColorQuery = object : s_2(__db) {
      public override fun b(): String {
        val _query: String =
            "UPDATE t_home_style_settings SET menu_button_color = ? WHERE cid = ?"
        return _query
      }
    }
    this.__defaultStyleInsertQuery = object : s_2(__db) {
      public override fun b(): String {
        val _query: String =
            "INSERT INTO t_home_style_settings (cid, total_page, text_color, menu_button_color, wallpaper_nex_key) VALUES (?, ?, 'white', 'blue', 0)"
        return _query
      }
    }
    this.__totalPageQuery = object : s_2(__db) {
      public override fun b(): String {
        val _query: String =
            "UPDATE t_home_style_settings SET total_page = ? WHERE cid = ?"
        return _query
      }
    }
  }

  public override fun save(style: HomeStyleSetting) {
    __db.b()
    __db.c()
    try {
      __insertAdapterOfHomeStyleSetting.f(style)
      __db.o()
    } finally {
      __db.j()
    }
  }

  public override fun deleteBySection(cid: String) {
    __db.b()
    val _stmt: f_2 = __deleteQuery.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    __db.c()
    try {
      // The affected-row count is discarded, so deleting a cid with no row is silent.
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      __deleteQuery.c(_stmt)
    }
  }

  public override fun findByCharacter(cid: String): HomeStyleSetting? {
    // There is no LIMIT. If several rows share a cid, only the first one the cursor returns is
    // read.
    val _sql: String = "SELECT * FROM t_home_style_settings WHERE cid = ?"
    val _statement: q_2 = q_2.f(1, _sql)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    __db.b()
    val _cursor: Cursor = m0_2.E(__db, _statement, false)
    try {
      // Columns are looked up by name because SELECT * leaves their order to the table definition.
      val _cursorIndexOfCid: Int = x_2.u0("cid", _cursor)
      val _cursorIndexOfTotalPage: Int = x_2.u0("total_page", _cursor)
      val _cursorIndexOfTextColor: Int = x_2.u0("text_color", _cursor)
      val _cursorIndexOfMenuButtonColor: Int = x_2.u0("menu_button_color",
          _cursor)
      val _cursorIndexOfWallpaperNexKey: Int = x_2.u0("wallpaper_nex_key",
          _cursor)
      val _result: HomeStyleSetting?
      if (_cursor.moveToFirst()) {
        _result = HomeStyleSetting()
        _result.cid = _cursor.getString(_cursorIndexOfCid)
        _result.totalPage = _cursor.getInt(_cursorIndexOfTotalPage)
        _result.textColor = _cursor.getString(_cursorIndexOfTextColor)
        _result.menuButtonColor = _cursor.getString(_cursorIndexOfMenuButtonColor)
        _result.wallpaperNexKey = _cursor.getInt(_cursorIndexOfWallpaperNexKey)
      } else {
        // The result is null when no row has this cid.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * This sets wallpaper_nex_key. The value binds at 1 and cid at 2 because the SET placeholder
   * comes before the WHERE one.
   */
  public override fun updateSection(value: Int, cid: String) {
    __db.b()
    val _stmt: f_2 = __wallpaperKeyQuery.a()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, value.toLong())
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.c()
    try {
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      __wallpaperKeyQuery.c(_stmt)
    }
  }

  /**
   * This sets text_color. Its parameters are (cid, value), the reverse of updateSection, but
   * binding is still value at 1 and cid at 2.
   */
  public override fun updateWorld(cid: String, value: String) {
    __db.b()
    val _stmt: f_2 = __textColorQuery.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, value)
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.c()
    try {
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      __textColorQuery.c(_stmt)
    }
  }

  /**
   * This sets menu_button_color, with the same (cid, value) parameter order as updateWorld.
   */
  public override fun updatePortrait(cid: String, value: String) {
    __db.b()
    val _stmt: f_2 = __menuButtonColorQuery.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, value)
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.c()
    try {
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      __menuButtonColorQuery.c(_stmt)
    }
  }

  // Inserts a row with the default colours when none exists for the cid, otherwise updates its total_page.
  public override fun updateFlag(`value`: Int, cid: String) {
    // hasStyle and the chosen write both run between c() and j(), so o() is reached only if
    // neither throws.
    __db.c()
    try {
      if (!hasStyle(cid)) {
        insertDefault(value, cid)
      } else {
        updateCharacterName(value, cid)
      }
      __db.o()
    } finally {
      __db.j()
    }
  }

  /**
   * This sets total_page. An absent cid updates nothing, which is why updateFlag checks first.
   */
  public override fun updateCharacterName(`value`: Int, cid: String) {
    __db.b()
    val _stmt: f_2 = __totalPageQuery.a()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, value.toLong())
    _argIndex = 2
    _stmt.bindString(_argIndex, cid)
    __db.c()
    try {
      _stmt.executeUpdateDelete()
      __db.o()
    } finally {
      __db.j()
      __totalPageQuery.c(_stmt)
    }
  }

  fun insertDefault(totalPage: Int, cid: String) {
    __db.b()
    val _stmt: f_2 = __defaultStyleInsertQuery.a()
    var _argIndex: Int = 1
    // cid binds at 1 and totalPage at 2, matching the VALUES order, the reverse of the update
    // methods.
    _stmt.bindString(_argIndex, cid)
    _argIndex = 2
    _stmt.bindLong(_argIndex, totalPage.toLong())
    __db.c()
    try {
      _stmt.executeInsert()
      __db.o()
    } finally {
      __db.j()
      __defaultStyleInsertQuery.c(_stmt)
    }
  }

  fun hasStyle(cid: String): Boolean {
    // EXISTS always yields exactly one row holding 0 or 1. The false branch only covers an empty
    // cursor.
    val _sql: String = "SELECT EXISTS(SELECT * FROM t_home_style_settings WHERE cid = ?)"
    val _statement: q_2 = q_2.f(1, _sql)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    __db.b()
    val _cursor: Cursor = m0_2.E(__db, _statement, false)
    try {
      val _result: Boolean
      if (_cursor.moveToFirst()) {
        val _tmp: Int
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
