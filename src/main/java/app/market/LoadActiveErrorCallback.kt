package app.market

import app.image.ScheduleCallback

/**
 * Retry of a failed active-listings load: reset and dismiss both load the same listings again. Refresh does nothing.
 */
class LoadActiveErrorCallback(
    private val presenter: MarketListingPresenter,
    private val worldId: Int,
    private val worldName: String
) : ScheduleCallback {
    override fun onReset() {
        presenter.loadActiveListings(worldId, worldName)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        presenter.loadActiveListings(worldId, worldName)
    }
}
