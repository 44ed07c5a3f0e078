package app.market

import app.database.RetainerDao
import app.model4.MarketListing

/**
 * The retainer's listing resumed, back from its items screen: the listing count that screen hands
 * back in the selection is stored with the retainer's row, the list shows the start notice for the
 * retainer and takes taps again.
 */
class RetainerSelectionSaver(
    private val selection: MarketListing,
    private val presenter: RetainerMarketPresenter
) : (Void?) -> Unit {

    override fun invoke(result: Void?) {
        RetainerDao.updateListingCount(selection.targetPrice ?: 0, selection.item.retainerId)
        presenter.view.showListingAnnounce(selection)
        presenter.view.onSaleClick()
    }
}
