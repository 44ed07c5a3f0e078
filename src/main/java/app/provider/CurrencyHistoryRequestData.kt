/*
 * Wraps the payment service's currency-history lookup as a suspend function of request parameters,
 * with the page index fixed per instance.
 */
package app.provider

import retrofit2.Response
import app.model.TransactionLog
import com.quanefen.sight.SightApplication

class CurrencyHistoryRequestData(val pageIndex: Int) : suspend (Map<String, String>) -> Response<TransactionLog> {
    override suspend fun invoke(params: Map<String, String>): Response<TransactionLog> =
        SightApplication.instance.paymentService.getCurrencyHistory(params, pageIndex)
}
