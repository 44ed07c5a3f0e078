package app.market

import app.model.InventoryModels
import app.model.TransactionUpdate
import app.provider.BaseApiProvider.ApiRequestData
import app.provider.ChangePriceRequestData
import app.provider.WorldRequests

internal class SellItemAction(
    private val repository: MarketListingController,
    private val customerId: String,
    private val item: InventoryModels.ItemEntry,
    private val ownerId: Int,
    private val price: Int
) : (TransactionUpdate?) -> Unit {

    override fun invoke(update: TransactionUpdate?) {
        // Without an update there is no transaction id, so no price change is sent.
        if (update == null) return
        val transactionId = update.transactionId
        val apiProvider = WorldRequests.provider()
        val itemId = item.listing.itemId
        // The request carries the price as text, e.g. 1500 becomes "1500".
        val sellPrice = price.toString()

        val changeHandler = SellChangeHandler(item, price, repository, ownerId)
        val refreshAction = RefreshViewAction(repository)
        val targetId = this.customerId

        // SellChangeHandler is passed as onComplete and RefreshViewAction as onFinally; the
        // spinner and failure message stay enabled.
        apiProvider.launchRequest(
            ApiRequestData(
                invoke = ChangePriceRequestData(
                    ownerId, targetId, itemId, transactionId, sellPrice, null
                ),
                onResult = null,
                onComplete = changeHandler,
                onFailure = null,
                onFinally = refreshAction,
                suppressSpinner = false,
                suppressFailureMessage = false,
                abortSignal = null
            )
        )
    }
}
