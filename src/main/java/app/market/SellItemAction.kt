/*
 * Once a transaction update arrives, sends a price change for one inventory item to the market
 * service, tagged with that update's transaction id and the customer id given at construction.
 */
package app.market

import app.model.InventoryModels
import app.model.TransactionUpdate
import app.provider.BaseApiProvider.ApiRequestData
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest
import app.provider.WorldRequests

internal class SellItemAction(
    private val repository: MarketListingController,
    private val customerId: String,
    private val item: InventoryModels.ItemEntry,
    private val ownerId: Int,
    private val price: Int
) : (TransactionUpdate?) -> Unit {

    override fun invoke(update: TransactionUpdate?) {
        // A null update stops here, so no price change request is sent and neither handler runs.
        if (update == null) return
        val transactionId = update.transactionId
        val apiProvider = WorldRequests.getInstance()
        val itemId = item.item.itemId
        // The price travels as text inside the ChangePrice body, for example 150 becomes "150".
        val sellPrice = price.toString()

        // Both handlers are built before the request so they can be handed to it as its success
        // and completion callbacks.
        val changeHandler = SellChangeHandler(item, price, repository, ownerId)
        val refreshAction = RefreshViewAction(repository)
        val targetId = this.customerId

        // SellChangeHandler runs on success and RefreshViewAction once the request ends; the
        // preset failure message stays enabled. ownerId is the payment (point) type.
        apiProvider.launchRequest(
            ApiRequestData(
                requestApi = { headers ->
                    SightApplication.instance.marketService.changePrice(
                        headers, targetId, itemId, ownerId, MarketRequest.ChangePrice(transactionId, sellPrice)
                    )
                },
                onSuccess = changeHandler,
                onFailure = null,
                onCompleted = refreshAction,
                disablePresetErrorDialog = false
            )
        )
    }
}
