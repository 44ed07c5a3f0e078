/*
 * Refreshes the market listing state when the callback is reset or dismissed, while refresh events
 * are ignored.
 */
package app.market

import app.image.ScheduleCallback

internal class RetryCallback(
    private val target: MarketListingPresenter
) : ScheduleCallback {
    
    override fun onReset() {
        target.refreshMarketState()
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        target.refreshMarketState()
    }
}
