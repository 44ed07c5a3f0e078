package app.market

import app.image.ScheduleCallback

/**
 * Retry of a failed listings reload: reset and dismiss both reload the same listings. Refresh does nothing.
 */
class ReloadErrorCallback(
    private val presenter: MarketListingPresenter,
    private val worldId: Int,
    private val worldName: String
) : ScheduleCallback {
    override fun onReset() {
        presenter.reloadListings(worldId, worldName)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        presenter.reloadListings(worldId, worldName)
    }
}
