package app.market

import app.image.ScheduleCallback

/**
 * Retry of a failed bag count load: reset and dismiss both load the count again. Refresh does nothing.
 */
class LoadBagCountErrorCallback(
    private val presenter: MarketListingPresenter
) : ScheduleCallback {
    override fun onReset() {
        presenter.loadBagCount()
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        presenter.loadBagCount()
    }
}
