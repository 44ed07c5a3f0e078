/*
 * Replays a listing query with the captured world, page, limit, keyword and sort order when the
 * schedule is reset or dismissed, so both outcomes reload the same results; refresh is ignored.
 */
package app.market

import app.image.ScheduleCallback

class DeferredSearchCallback(
        val target: MarketListingPresenter,
        val worldId: Int,
        val page: Int,
        val limit: Int,
        val keyword: String,
        val ascending: Boolean
) : ScheduleCallback {
    override fun onReset() {
        target.loadListings(worldId, page, limit, keyword, ascending)
    }

    override fun onRefresh() {}

    override fun onDismiss() {
        target.loadListings(worldId, page, limit, keyword, ascending)
    }
}
