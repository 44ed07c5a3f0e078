/*
 * Reloads the presenter's listings for the slot and key captured at construction on dismiss or
 * reset; refresh is ignored.
 */
package app.market

import app.image.ScheduleCallback

class DeferredLoadCallback(
    private val target: MarketListingPresenter,
    private val slot: Int,
    private val key: String
) : ScheduleCallback {

    override fun onDismiss() {
        target.reloadListings(slot, key)
    }

    override fun onReset() {
        target.reloadListings(slot, key)
    }

    override fun onRefresh() {
        // 何もしない
    }
}
