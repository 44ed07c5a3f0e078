/*
 * Stores and reads market sales notification settings, looked up by my_cid, through Room. insert
 * passes its items to SalesNotificationInsertAdapter inside a transaction. getRecord binds the id,
 * reads at most one matching row and maps its four text columns onto a new
 * MarketSalesNotificationDto, turning SQL NULL into empty strings.
 */
package app.db.dao2

import androidx.room.RoomDatabase

import android.database.Cursor
import app.dto.MarketSalesNotificationDto

/**
 * Implements StyleRecordDao; both methods open their own transaction on __db.
 */
class SalesNotificationDaoImpl(__db: RoomDatabase) : StyleRecordDao {
    val __db: RoomDatabase

    val __insertionAdapterOfSalesNotificationDto: SalesNotificationInsertAdapter

    init {
        this.__db = __db
        __insertionAdapterOfSalesNotificationDto =
            SalesNotificationInsertAdapter(__db)
    }

    /**
     * Each vararg call passes all of its items to the adapter in one call, between __db.beginTransaction() and
     * __db.endTransaction().
     */
    override fun insert(vararg item: MarketSalesNotificationDto) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // The adapter's statement is INSERT OR REPLACE, so an item that conflicts with an
            // existing row on a table constraint replaces that row instead of failing.
            __insertionAdapterOfSalesNotificationDto.insert(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns the first row whose my_cid equals cid, or null when none matches; the column lookups
     * throw if the table lacks any of the four names.
     */
    override fun getRecord(cid: String): MarketSalesNotificationDto? {
        val _sql = "SELECT * FROM t_market_sales_notification WHERE `my_cid` = ? LIMIT 1"
        val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        // The single placeholder has index 1; cid is a non-null String, so bindNull is never
        // needed here.
        _statement.bindString(_argIndex, cid)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
            try {
                val _cursorIndexOfCid: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfInterval: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "interval")
                val _cursorIndexOfTimeRange: Int = androidx.room.util.getColumnIndexOrThrow(_cursor, "time_range")
                val _cursorIndexOfTimeRangeValue: Int =
                    androidx.room.util.getColumnIndexOrThrow(_cursor, "time_range_value")
                val _result: MarketSalesNotificationDto?
                if (_cursor.moveToFirst()) {
                    val _tmp: MarketSalesNotificationDto
                    _tmp = MarketSalesNotificationDto()
                    val _tmpCid: String?
                    if (_cursor.isNull(_cursorIndexOfCid)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(_cursorIndexOfCid)
                    }
                    // Each nullable column falls back to an empty string, e.g. a NULL interval
                    // gives interval = "".
                    _tmp.cid = _tmpCid ?: ""
                    val _tmpInterval: String?
                    if (_cursor.isNull(_cursorIndexOfInterval)) {
                        _tmpInterval = null
                    } else {
                        _tmpInterval = _cursor.getString(_cursorIndexOfInterval)
                    }
                    _tmp.interval = _tmpInterval ?: ""
                    val _tmpTimeRange: String?
                    if (_cursor.isNull(_cursorIndexOfTimeRange)) {
                        _tmpTimeRange = null
                    } else {
                        _tmpTimeRange = _cursor.getString(_cursorIndexOfTimeRange)
                    }
                    _tmp.timeRange = _tmpTimeRange ?: ""
                    val _tmpTimeRangeValue: String?
                    if (_cursor.isNull(_cursorIndexOfTimeRangeValue)) {
                        _tmpTimeRangeValue = null
                    } else {
                        _tmpTimeRangeValue = _cursor.getString(_cursorIndexOfTimeRangeValue)
                    }
                    _tmp.timeRangeValue = _tmpTimeRangeValue ?: ""
                    _result = _tmp
                } else {
                    _result = null
                }
                // Skipped if mapping throws, while __db.endTransaction() still runs in the outer finally.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                // Releases the acquired query object after the cursor is closed.
                _statement.release()
            }
        } finally {
            // Commits only if setTransactionSuccessful ran; otherwise the transaction is rolled
            // back.
            __db.endTransaction()
        }
    }
}
