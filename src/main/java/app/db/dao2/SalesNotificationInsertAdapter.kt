/*
 * Binds a MarketSalesNotificationDto to the four placeholders of an INSERT OR REPLACE statement on
 * t_market_sales_notification. Room's EntityInsertionAdapter takes the SQL from createQuery and
 * calls bind once for each entity it inserts.
 */
package app.db.dao2

import androidx.room.RoomDatabase

import androidx.sqlite.db.SupportSQLiteStatement

import androidx.room.EntityInsertionAdapter

import app.dto.MarketSalesNotificationDto

class SalesNotificationInsertAdapter(database: RoomDatabase) :
    EntityInsertionAdapter<Any>(database) {
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `t_market_sales_notification` (`my_cid`,`interval`,`time_range`,`time_range_value`) VALUES (?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, value: Any) {
        // The adapter is typed to Any, so any value other than a MarketSalesNotificationDto fails
        // this cast with ClassCastException.
        val item = value as MarketSalesNotificationDto
        // Indices 1 to 4 follow the column order in createQuery; a null field is bound as SQL
        // NULL.
        val _tmpCid: String? = item.cid
        if (_tmpCid == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, _tmpCid)
        }
        val _tmpInterval: String? = item.interval
        if (_tmpInterval == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, _tmpInterval)
        }
        val _tmpTimeRange: String? = item.timeRange
        if (_tmpTimeRange == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _tmpTimeRange)
        }
        val _tmpTimeRangeValue: String? = item.timeRangeValue
        if (_tmpTimeRangeValue == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, _tmpTimeRangeValue)
        }
    }
}
