package app.market

import app.image.ScheduleCallback
import app.model.ItemDetail

/**
 * The retry of a failed purchase from its error dialog: the same quantity, price, listing and
 * transaction are sent again.
 */
class RetryPurchaseCallback(
    private val quantity: Int,
    private val price: Int,
    private val purchase: ItemDetail.EntryPair,
    private val owner: MarketPurchasePresenter,
    private val transactionId: String
) : ScheduleCallback {
    override fun onReset() {
        MarketPurchasePresenter.purchaseItem(quantity, price, purchase, owner, transactionId)
    }
}
