package app.ui.view

import app.image.ScheduleCallback
import app.model.MarketItemHistory

/**
 * The sale history of one item, as ItemMarketHistoryPresenter fills it.
 */
interface ItemMarketHistoryView {
    fun setItemInfo(icon: String?, iconHq: String?, eorzeadbItemId: String?, isHq: Boolean)
    fun isEnabled(): Boolean
    /** null when the load failed. */
    fun setHistory(list: List<MarketItemHistory.MarketSaleRecord>?)
    /** 1: the item cannot be listed (invalid exhibit list). */
    fun setViewState(state: Int)
    fun showError(e: Exception, retry: ScheduleCallback)
}
