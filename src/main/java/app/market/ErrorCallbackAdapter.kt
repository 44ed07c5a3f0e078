/*
 * Reset and dismiss callbacks both refresh the market listing presenter's state; refresh does
 * nothing.
 */
package app.market

import app.image.ScheduleCallback

class ErrorCallbackAdapter(val presenter: MarketListingPresenter) : ScheduleCallback {
    override fun onReset() {
        presenter.refreshMarketState()
    }

    override fun onRefresh() {

    }

    override fun onDismiss() {
        presenter.refreshMarketState()
    }
}
