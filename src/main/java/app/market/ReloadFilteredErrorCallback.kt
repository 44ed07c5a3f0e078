package app.market

import app.image.ScheduleCallback

/**
 * Retry of a failed filtered reload: reset and dismiss both reload the same filtered listings. Refresh does nothing.
 */
class ReloadFilteredErrorCallback(
    private val presenter: MarketListingPresenter,
    private val worldId: Int,
    private val worldName: String
) : ScheduleCallback {
    override fun onReset() {
        presenter.reloadFilteredListings(worldId, worldName)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        presenter.reloadFilteredListings(worldId, worldName)
    }
}
