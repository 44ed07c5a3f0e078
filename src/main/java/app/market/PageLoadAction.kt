/*
 * Schedule callback that reloads the same category page and cache key on reset or dismiss. Refresh
 * does nothing.
 */
package app.market

import app.image.ScheduleCallback

class PageLoadAction(
    private val loader: PendingRequestState,
    private val pageIndex: Int,
    private val cacheKey: String
) : ScheduleCallback {

    override fun onReset() {
        loader.loadCategoryItems(pageIndex, cacheKey)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        loader.loadCategoryItems(pageIndex, cacheKey)
    }
}
