/*
 * Retry callback for the inactive listings: both reset and dismiss call loadInactiveListings again
 * with the same fcid and characterId, and refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class InactiveListingsRetryCallback(
    private val presenter: MarketListingPresenter,
    private val fcid: Int, private val characterId: String
) : ScheduleCallback {
    override fun onReset() {
        presenter.loadInactiveListings(fcid, characterId)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        presenter.loadInactiveListings(fcid, characterId)
    }

}
