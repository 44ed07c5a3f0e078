package app.ui.view

import android.view.View
import app.image.ScheduleCallback
import app.model.FavoriteMarketItem

/**
 * The market category screen as its presenter drives it: loading per slot, the category items, errors, the
 * favourite items with their check times, and search results.
 */
interface CategorySelectView : PurchaseView {
    fun setLoading(slot: Int, loading: Boolean)
    fun setItems(items: List<*>?)
    fun showError(e: Exception, retry: ScheduleCallback)
    fun showErrorDialog(slot: Int, key: String, listener: View.OnClickListener)
    /**
     * timestamp is a Long, so it is not limited to Int range; refreshed comes with each batch.
     */
    fun updateCache(timestamp: Long, items: List<FavoriteMarketItem>, refreshed: Boolean)
    fun setCheckTimes(checkTimes: List<Int>)
    fun setSearchResults(results: Any)
    /** The favourites page's pull-to-refresh ends. */
    fun finishRefresh()
    /** A favourite was added (mode 0), changed (1) or deleted (2). */
    fun onFavoriteUpdated(mode: Int, catalogId: Int)
}
