/*
 * Reset refreshes the market state and hides the refresh indicator, dismiss reloads the bag count,
 * and refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

internal class ServiceCallback(private val owner: MarketListingPresenter) : ScheduleCallback {

    override fun onReset() {
        owner.refreshMarketState()
        owner.view.hideRefreshIndicator()
    }

    override fun onRefresh() {}

    override fun onDismiss() {
        owner.loadBagCount()
    }
}
