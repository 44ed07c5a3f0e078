/*
 * Declares vararg insert and cid lookup for MarketSalesNotificationDto records.
 */
package app.db.dao2

import app.dto.MarketSalesNotificationDto

interface StyleRecordDao {
  fun insert(vararg records: MarketSalesNotificationDto)

  fun getRecord(cid: String): MarketSalesNotificationDto?
}
