/*
 * Reruns the market listing load for the stored index and label when the schedule is reset or
 * dismissed; refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class DeferredBuyCallback(
        val target: MarketListingController,
        val index: Int,
        val label: String
) : ScheduleCallback {
    override fun onReset() {
        target.loadMarketListings(index, label)
    }

    override fun onRefresh() {}

    override fun onDismiss() {
        target.loadMarketListings(index, label)
    }
}
