/*
 * The sale history screen. It takes update times as nullable strings with an error flag, the sale
 * records and a count. The caller reads isEnabled.
 */
package app.ui.view

import app.model.MarketItemHistory

interface MarketSaleView : PurchaseView {
    fun onShowSale(lastUpdated: String?, updated: String?, updatedDate: String?, hasError: Boolean)
    fun isEnabled(): Boolean
    fun onShowSales(list: List<MarketItemHistory.MarketSaleRecord>)
    fun onShowCount(count: Int)
}
