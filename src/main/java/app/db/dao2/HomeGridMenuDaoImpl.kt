/*
 * Stores and rearranges home grid menu entries in the t_home_grid_menu table through Room. Each
 * row belongs to a cid and sits at a position given by page and order. The public SettingsDao
 * methods either run one pooled statement or query, or chain private helpers inside one outer
 * transaction so that neighbours are renumbered: orders shift up before an insert, down after a
 * removal, and within a range for a move, while pages shift down or up when a page is removed or
 * opened. MenuType values are stored as their constant names, written by the insert adapter and
 * read back by the companion function.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.dto.HomeGridMenu
import app.media.MenuType
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class HomeGridMenuDaoImpl(
  val database: RoomDatabase,
) : SettingsDao {
  /**
   * Binds whole HomeGridMenu rows into the INSERT OR REPLACE statement; insertAll uses it for
   * lists and __updateItemRow for a single row.
   */
  val insertAdapter =
    InsertMenuItem(database)

  /**
   * Each statement field wraps one fixed SQL string that Room compiles once and hands out through
   * acquire; every use releases it in a finally block so the shared instance can be handed out
   * again.
   */
  val deleteByCidStatement: DeleteByCid = DeleteByCid(database)

val updateTimezoneStatement: UpdateTimezone = UpdateTimezone(database)

val shiftOrderUpFromStatement: ShiftOrderUpFrom = ShiftOrderUpFrom(database)

val deleteByIdStatement: DeleteById = DeleteById(database)

val deleteByCidAndPageStatement: DeleteByCidAndPage = DeleteByCidAndPage(database)

val shiftPagesDownStatement: ShiftPagesDown = ShiftPagesDown(database)

val shiftPagesUpStatement: ShiftPagesUp = ShiftPagesUp(database)

val shiftOrderDownAfterStatement: ShiftOrderDownAfter = ShiftOrderDownAfter(database)

val shiftOrderDownStatement: ShiftOrderDownInRange = ShiftOrderDownInRange(database)

val shiftOrderUpStatement: ShiftOrderUpInRange = ShiftOrderUpInRange(database)

val updateOrderStatement: UpdateOrderById = UpdateOrderById(database)

/**
 * Deletes every row for the cid across all pages in one statement; nothing is renumbered because
 * no rows of that cid remain.
 */
override fun deleteByKey(identifier: String) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteByCidStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, identifier)
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      // Release runs after endTransaction even when the update throws, returning the shared
      // statement for the next caller.
      deleteByCidStatement.release(_stmt)
    }
  }

  /**
   * Returns every row of the cid across all pages, sorted only by order, so items from different
   * pages with equal order sit next to each other; the list is not grouped by page.
   */
  override fun getByKey(identifier: String): ArrayList<HomeGridMenu> {
    val _sql: String = "SELECT * FROM t_home_grid_menu WHERE cid = ? ORDER BY `order` ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, identifier)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false, null)
    try {
      // Column indexes are looked up by name once, so the loop does not depend on column positions
      // in SELECT *; a missing column throws here before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfCid: Int = getColumnIndexOrThrow(_cursor, "cid")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfOrder: Int = getColumnIndexOrThrow(_cursor, "order")
      val _cursorIndexOfPage: Int = getColumnIndexOrThrow(_cursor, "page")
      val _cursorIndexOfTimezone: Int = getColumnIndexOrThrow(_cursor, "timezone")
      // The cursor count only presizes the list.
      val _result: ArrayList<HomeGridMenu> = ArrayList(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: HomeGridMenu = HomeGridMenu()
        val _tmpId: String?
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId)
        }
        // A NULL id or cid aborts the whole read with a NullPointerException rather than skipping
        // the row.
        _item.id = _tmpId!!
        val _tmpCid: String?
        if (_cursor.isNull(_cursorIndexOfCid)) {
          _tmpCid = null
        } else {
          _tmpCid = _cursor.getString(_cursorIndexOfCid)
        }
        _item.cid = _tmpCid!!
        // The stored name is mapped back to MenuType: NULL becomes null and fails on the next
        // line, and an unrecognised name throws IllegalArgumentException inside the conversion.
        val _tmpType: MenuType? = __MenuType_stringToEnum(_cursor.getString(_cursorIndexOfType))
        _item.type = _tmpType!!
        _item.order = _cursor.getInt(_cursorIndexOfOrder)
        _item.page = _cursor.getInt(_cursorIndexOfPage)
        val _tmpTimezone: Int?
        if (_cursor.isNull(_cursorIndexOfTimezone)) {
          _tmpTimezone = null
        } else {
          _tmpTimezone = _cursor.getInt(_cursorIndexOfTimezone)
        }
        // Timezone is the one nullable column here, and NULL is kept as null.
        _item.timezone = _tmpTimezone
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed before the pooled RoomSQLiteQuery is released, so the query is
      // returned only after it is no longer read.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Inserts all items in one transaction, so either every row is written or none is; rows that
   * conflict on a unique key are replaced, and no order or page of existing items is shifted,
   * unlike insert.
   */
  override fun insertAll(menuItems: ArrayList<HomeGridMenu>) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      insertAdapter.insert(menuItems)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  // Removes the item and closes the gap it leaves in the order of its page.
  override fun upsert(
    toPage: Int,
    cid: String,
    id: String,
  ) {
    // The lookup, delete and shift run inside this outer transaction; the helpers' own begin and
    // end pairs nest into it, so if any step throws, all of them are rolled back.
    database.beginTransaction()
    try {
      // Read before the delete because the row is gone afterwards; if no row has this id, the
      // lookup yields 0, so every item on toPage with an order above 0 shifts down by one.
      val currentOrder: Int = __getItemOrder(id)
      deleteById(id)
      // Uses the caller's toPage, not the page stored on the row. Example: deleting the item at
      // order 2 on a page holding orders 0 to 4 turns orders 3 and 4 into 2 and 3.
      __shiftOrdersDownAfter(toPage, currentOrder, cid)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Returns the highest page number in use for the cid, not a row count. MAX over no rows still
   * yields one NULL row, so a cid without items gives null, and pages 0, 1 and 2 give 2.
   */
  override fun countByKey(cid: String): Int? {
    val _sql: String = "SELECT MAX(page) FROM t_home_grid_menu WHERE cid = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false, null)
    try {
      val _result: Int?
      if (_cursor.moveToFirst()) {
        val _tmp: Int?
        if (_cursor.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Removes every item on one page, then closes the gap in page numbers. Example: with pages 0 to
   * 3, removing page 1 renumbers pages 2 and 3 to 1 and 2; orders inside each page are untouched.
   */
  override fun deleteByIdAndKey(page: Int, cid: String) {
    database.beginTransaction()
    try {
      // The delete must come first: shifting first would move the items of page+1 onto the deleted
      // page number, and they would be deleted too.
      __deletePageItems(page, cid)
      __shiftPagesDown(page, cid)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Makes room at the item's position, then writes it. Example: inserting at order 1 on a page
   * with orders 0, 1 and 2 moves 1 and 2 to 2 and 3, and the new row takes 1.
   */
  override fun insert(menuItem: HomeGridMenu) {
    database.beginTransaction()
    try {
      val _cid_: String = menuItem.cid
      // The shift runs before the write, since afterwards the new row would itself match order >=
      // and be bumped to order + 1. An existing row with the same id on that page is shifted too,
      // then replaced by the write.
      __shiftOrdersUpFrom(menuItem.page, menuItem.order, _cid_)
      __updateItemRow(menuItem)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Sets the timezone of the row with this id only; timezone binds first and id second, matching
   * the SQL. If no row matches, the table is unchanged.
   */
  override fun updateByIdAndKey(timezone: Int, id: String) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = updateTimezoneStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, timezone.toLong())
    _argIndex = 2
    _stmt.bindString(_argIndex, id)
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      updateTimezoneStatement.release(_stmt)
    }
  }

  /**
   * Moves every page at or after fromPage up by one for the cid, leaving fromPage empty. Example:
   * pages 0, 1 and 2 with fromPage 1 become 0, 2 and 3.
   */
  override fun updateValueByIdAndKey(fromPage: Int, cid: String) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = shiftPagesUpStatement.acquire()
    var _argIndex: Int = 1
    // cid binds to placeholder 1 and fromPage to placeholder 2, following the SQL rather than the
    // parameter order.
    _stmt.bindString(_argIndex, cid)
    _argIndex = 2
    _stmt.bindLong(_argIndex, fromPage.toLong())
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      shiftPagesUpStatement.release(_stmt)
    }
  }

  // Moves the item at fromOrder to toOrder, shifting the items in between.
  override fun updateRange(
    page: Int,
    fromOrder: Int,
    toOrder: Int,
    cid: String,
  ) {
    database.beginTransaction()
    try {
      // If no item sits at fromOrder, nothing is moved, yet the transaction still commits with no
      // change.
      val movedItemId: String? = __getItemId(page, fromOrder, cid)
      if (movedItemId != null) {
        // A move to a later order pulls the items in (fromOrder, toOrder] back by one. Example:
        // moving from 2 to 5 turns orders 3, 4 and 5 into 2, 3 and 4, and the moved item takes 5.
        if (fromOrder < toOrder) {
          __shiftOrdersDownInRange(page, fromOrder, toOrder, cid)
        } else {
          // A move to an earlier order pushes the items in [toOrder, fromOrder) forward by one.
          // Example: moving from 5 to 2 turns orders 2, 3 and 4 into 3, 4 and 5. With equal orders
          // the range is empty, and only the final update runs.
          __shiftOrdersUpInRange(page, toOrder, fromOrder, cid)
        }
        // The moved row is updated by the id fetched before the shift, because after a shift
        // another row may hold fromOrder.
        __updateOrder(toOrder, movedItemId)
      }
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Deletes one row by id without renumbering; upsert calls it and does the renumbering itself.
   */
  fun deleteById(identifier: String) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteByIdStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, identifier)
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      deleteByIdStatement.release(_stmt)
    }
  }

  /**
   * Deletes all rows of the cid on one page; cid binds first and page second, matching the SQL.
   */
  fun __deletePageItems(page: Int, cid: String) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteByCidAndPageStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    _argIndex = 2
    _stmt.bindLong(_argIndex, page.toLong())
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      deleteByCidAndPageStatement.release(_stmt)
    }
  }

  /**
   * Decrements page for every row of the cid whose page is strictly greater than page; rows on
   * that page itself are untouched.
   */
  fun __shiftPagesDown(page: Int, cid: String) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = shiftPagesDownStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    _argIndex = 2
    _stmt.bindLong(_argIndex, page.toLong())
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      shiftPagesDownStatement.release(_stmt)
    }
  }

  /**
   * Increments order for every row of the cid on the page whose order is at least order. A null
   * cid is bound as SQL NULL, and cid = NULL matches no row, so nothing shifts.
   */
  fun __shiftOrdersUpFrom(
    page: Int,
    order: Int,
    cid: String?,
  ) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = shiftOrderUpFromStatement.acquire()
    var _argIndex: Int = 1
    if (cid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, cid)
    }
    _argIndex = 2
    _stmt.bindLong(_argIndex, page.toLong())
    _argIndex = 3
    _stmt.bindLong(_argIndex, order.toLong())
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      shiftOrderUpFromStatement.release(_stmt)
    }
  }

  /**
   * Returns the order of the row with this id, or 0 when no row has that id.
   */
  fun __getItemOrder(id: String): Int {
    val _sql: String = "SELECT `order` FROM t_home_grid_menu WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, id)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false, null)
    try {
      val _result: Int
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
   * Parameters arrive as fromOrder then toOrder but bind as toOrder (placeholder 3, inclusive
   * upper bound) then fromOrder (placeholder 4, exclusive lower bound); with fromOrder >= toOrder
   * no row matches.
   */
  fun __shiftOrdersDownInRange(
    page: Int,
    fromOrder: Int,
    toOrder: Int,
    cid: String,
  ) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = shiftOrderDownStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    _argIndex = 2
    _stmt.bindLong(_argIndex, page.toLong())
    _argIndex = 3
    _stmt.bindLong(_argIndex, toOrder.toLong())
    _argIndex = 4
    _stmt.bindLong(_argIndex, fromOrder.toLong())
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      shiftOrderDownStatement.release(_stmt)
    }
  }

  /**
   * The parameter list puts toOrder before fromOrder. fromOrder binds to placeholder 3 as the
   * exclusive upper bound and toOrder to placeholder 4 as the inclusive lower bound; with toOrder
   * >= fromOrder no row matches.
   */
  fun __shiftOrdersUpInRange(
    page: Int,
    toOrder: Int,
    fromOrder: Int,
    cid: String,
  ) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = shiftOrderUpStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    _argIndex = 2
    _stmt.bindLong(_argIndex, page.toLong())
    _argIndex = 3
    _stmt.bindLong(_argIndex, fromOrder.toLong())
    _argIndex = 4
    _stmt.bindLong(_argIndex, toOrder.toLong())
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      shiftOrderUpStatement.release(_stmt)
    }
  }

  /**
   * Sets the order of the row with this id directly, with no shifting, so the caller must have
   * made room first.
   */
  fun __updateOrder(order: Int, id: String) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = updateOrderStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, order.toLong())
    _argIndex = 2
    _stmt.bindString(_argIndex, id)
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      updateOrderStatement.release(_stmt)
    }
  }

  /**
   * Returns the id at the given cid, page and order, or null if none exists; if several rows share
   * that position, the first one the cursor yields is returned.
   */
  fun __getItemId(
    page: Int,
    order: Int,
    cid: String,
  ): String? {
    val _sql: String = "SELECT id FROM t_home_grid_menu WHERE cid = ? AND page = ? AND `order` = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    _argIndex = 2
    _statement.bindLong(_argIndex, page.toLong())
    _argIndex = 3
    _statement.bindLong(_argIndex, order.toLong())
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false, null)
    try {
      val _result: String?
      if (_cursor.moveToFirst()) {
        val _tmp: String?
        if (_cursor.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Writes one row through the INSERT OR REPLACE adapter, so a row with a conflicting unique key
   * is replaced rather than added alongside it.
   */
  fun __updateItemRow(menuItem: HomeGridMenu) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      insertAdapter.insert(menuItem)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Decrements order for rows of the cid on the page whose order is strictly greater than order,
   * closing the gap left at that order.
   */
  fun __shiftOrdersDownAfter(
    page: Int,
    order: Int,
    cid: String,
  ) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = shiftOrderDownAfterStatement.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    _argIndex = 2
    _stmt.bindLong(_argIndex, page.toLong())
    _argIndex = 3
    _stmt.bindLong(_argIndex, order.toLong())
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      shiftOrderDownAfterStatement.release(_stmt)
    }
  }

  /**
   * Typed on Any, so bind casts each item, and anything other than a HomeGridMenu throws
   * ClassCastException.
   */
  class InsertMenuItem(database: RoomDatabase) :
      EntityInsertionAdapter<Any>(database) {
        override fun createQuery(): String =
          "INSERT OR REPLACE INTO `t_home_grid_menu` (`id`,`cid`,`type`,`order`,`page`,`timezone`) VALUES (?,?,?,?,?,?)"

    /**
     * Placeholders 1 to 6 follow the column list in createQuery; reordering one side without the
     * other writes values into the wrong columns.
     */
    override fun bind(statement: SupportSQLiteStatement, item: Any) {
      val entity: HomeGridMenu = item as HomeGridMenu
      val _tmpId: String? = entity.id
      if (_tmpId == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, _tmpId)
      }
      val _tmpCid: String? = entity.cid
      if (_tmpCid == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, _tmpCid)
      }
      val _tmpType: MenuType? = entity.type
      if (_tmpType == null) {
        statement.bindNull(3)
      } else {
        // Stores each MenuType as its constant name; this mapping must stay in step with
        // __MenuType_stringToEnum, or rows written here cannot be read back.
        val _tmp: String = when(_tmpType) {
          MenuType.UNKNOWN -> "UNKNOWN"
          MenuType.SPACER_ROW_1 -> "SPACER_ROW_1"
          MenuType.SPACER_ROW_2 -> "SPACER_ROW_2"
          MenuType.SPACER_ROW_3 -> "SPACER_ROW_3"
          MenuType.CLOCK -> "CLOCK"
          MenuType.ALARM -> "ALARM"
          MenuType.CHAT -> "CHAT"
          MenuType.SCHEDULE -> "SCHEDULE"
          MenuType.FELLOWSHIP -> "FELLOWSHIP"
          MenuType.ADDRESS -> "ADDRESS"
          MenuType.ITEM -> "ITEM"
          MenuType.EXHIBIT -> "EXHIBIT"
          MenuType.PURCHASE -> "PURCHASE"
          MenuType.VENTURE -> "VENTURE"
          MenuType.LINK_LODESTONE -> "LINK_LODESTONE"
          MenuType.LINK_EORZEA_DB -> "LINK_EORZEA_DB"
          MenuType.LINK_COMMUNITY_FINDER -> "LINK_COMMUNITY_FINDER"
          MenuType.LINK_PLAY_GUIDE -> "LINK_PLAY_GUIDE"
          MenuType.LINK_RANKING -> "LINK_RANKING"
          MenuType.LINK_FORUM -> "LINK_FORUM"
          MenuType.LINK_ONLINE_STORE -> "LINK_ONLINE_STORE"
          MenuType.LINK_MOG_STATION -> "LINK_MOG_STATION"
          else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: " +
                  _tmpType)
        }
        statement.bindString(3, _tmp)
      }
      // order and page are non-null Ints, so they are always bound as numbers.
      statement.bindLong(4, entity.order.toLong())
      statement.bindLong(5, entity.page.toLong())
      val _tmpTimezone: Int? = entity.timezone
      if (_tmpTimezone == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpTimezone.toLong())
      }
    }
  }

  /**
   * Each nested statement class supplies one SQL string to SharedSQLiteStatement, and its
   * placeholder order sets the bind order used by the matching method above.
   */
  class DeleteByCid(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_home_grid_menu WHERE cid = ?"
  }

  class UpdateTimezone(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "UPDATE t_home_grid_menu SET timezone = ? WHERE id = ?"
  }

  class ShiftOrderUpFrom(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
      "UPDATE t_home_grid_menu SET `order` = `order` + 1 WHERE cid = ? AND page = ? AND `order` >= ?"
  }

  class DeleteById(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_home_grid_menu WHERE id = ?"
  }

  class DeleteByCidAndPage(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_home_grid_menu WHERE cid = ? AND page = ?"
  }

  class ShiftPagesDown(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
      "UPDATE t_home_grid_menu SET page = page - 1 WHERE cid = ? AND page > ?"
  }

  class ShiftPagesUp(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
      "UPDATE t_home_grid_menu SET page = page + 1 WHERE cid = ? AND page >= ?"
  }

  class ShiftOrderDownAfter(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
      "UPDATE t_home_grid_menu SET `order` = `order` - 1 WHERE cid = ? AND page = ? AND `order` > ?"
  }

  /**
   * Used for moves to a later order, bound as cid, page, the upper bound toOrder, then the lower
   * bound fromOrder.
   */
  class ShiftOrderDownInRange(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
      "UPDATE t_home_grid_menu SET `order` = `order` - 1 WHERE cid = ? AND page = ? AND `order` <= ? AND `order` > ?"
  }

  /**
   * Used for moves to an earlier order, bound as cid, page, the upper bound fromOrder, then the
   * lower bound toOrder.
   */
  class ShiftOrderUpInRange(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
      "UPDATE t_home_grid_menu SET `order` = `order` + 1 WHERE cid = ? AND page = ? AND `order` < ? AND `order` >= ?"
  }

  class UpdateOrderById(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "UPDATE t_home_grid_menu SET `order` = ? WHERE id = ?"
  }

  companion object {
    /**
     * Reverses the mapping in InsertMenuItem.bind: null passes through as null, and any other
     * string must match a MenuType name exactly, case included, or IllegalArgumentException is
     * thrown.
     */
    fun __MenuType_stringToEnum(_value: String?): MenuType? {
      if (_value == null) {
        return null
      }
      return when(_value) {
        "UNKNOWN" -> MenuType.UNKNOWN
        "SPACER_ROW_1" -> MenuType.SPACER_ROW_1
        "SPACER_ROW_2" -> MenuType.SPACER_ROW_2
        "SPACER_ROW_3" -> MenuType.SPACER_ROW_3
        "CLOCK" -> MenuType.CLOCK
        "ALARM" -> MenuType.ALARM
        "CHAT" -> MenuType.CHAT
        "SCHEDULE" -> MenuType.SCHEDULE
        "FELLOWSHIP" -> MenuType.FELLOWSHIP
        "ADDRESS" -> MenuType.ADDRESS
        "ITEM" -> MenuType.ITEM
        "EXHIBIT" -> MenuType.EXHIBIT
        "PURCHASE" -> MenuType.PURCHASE
        "VENTURE" -> MenuType.VENTURE
        "LINK_LODESTONE" -> MenuType.LINK_LODESTONE
        "LINK_EORZEA_DB" -> MenuType.LINK_EORZEA_DB
        "LINK_COMMUNITY_FINDER" -> MenuType.LINK_COMMUNITY_FINDER
        "LINK_PLAY_GUIDE" -> MenuType.LINK_PLAY_GUIDE
        "LINK_RANKING" -> MenuType.LINK_RANKING
        "LINK_FORUM" -> MenuType.LINK_FORUM
        "LINK_ONLINE_STORE" -> MenuType.LINK_ONLINE_STORE
        "LINK_MOG_STATION" -> MenuType.LINK_MOG_STATION
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " +
                _value)
      }
    }
  }
}
