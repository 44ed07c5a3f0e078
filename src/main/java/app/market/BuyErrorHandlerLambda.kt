/*
 * Error handler for a market purchase. Certain server buy failures record a listing expiry for the
 * purchased entry. Every failure then clears the loading state and shows the error with a retry
 * option.
 */
package app.market

import app.database.MarketDao
import app.model.ItemDetail
import com.quanefen.sight.dto.common.ApiException

class BuyErrorHandlerLambda(
    private val requestCode: Int,
    private val attempt: Int,
    private val purchase: ItemDetail.EntryPair,
    private val owner: MarketPurchasePresenter,
    private val productId: String
) : (Exception) -> Unit {

    override fun invoke(p1: Exception) {
        if (p1 is ApiException) {
            val error = p1.error
            if (error != null) {
                val errorCode = error.name
                // Only these two error names record the expiry, stamped with the current time.
                // Other API errors, errors without a name and non-API exceptions skip it.
                if (errorCode == "SERVER_ERROR_MARKET_BUY_UNKNOWN" || errorCode == "SERVER_ERROR_MARKET_BUY_NG") {
                    val entry = purchase.entry
                    MarketDao.insertListingExpiry(entry.itemId, entry.catalogId, System.currentTimeMillis())
                }
            }
        }
        owner.marketView.hideLoading()
        // The retry callback is given the same request code, attempt, purchase, owner and product
        // id that this handler was built with.
        owner.marketView.showError(
            p1,
            RetryPurchaseCallback(
                requestCode,
                attempt,
                purchase,
                owner,
                productId
            )
        )
    }
}
