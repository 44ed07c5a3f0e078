/*
 * Acts only on an ApiException named SERVER_ERROR_PAYMENT_USE_UNFINISHED, resuming the pending
 * transaction through PaymentProvider with three nulls and true. All other exceptions are ignored.
 */
package app.market

import app.provider.PaymentProvider
import com.quanefen.sight.dto.common.ApiException

internal class PaymentUnfinishedHandler(private val presenter: MarketListingController) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        if (exception is ApiException
                && exception.error?.name == "SERVER_ERROR_PAYMENT_USE_UNFINISHED") {
            PaymentProvider.getInstance().resumeTransaction(null, null, null, true)
        }
    }
}
