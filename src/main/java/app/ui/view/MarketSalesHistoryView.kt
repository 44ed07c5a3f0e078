package app.ui.view

import app.model.MarketItemHistory

/**
 * A retainer's sales, as MarketSalesHistoryLoader reads them from the local history.
 */
interface MarketSalesHistoryView {
    fun showSalesHistory(items: List<MarketItemHistory.ExtendedHistoryEntry>)
}
