/*
 * Fetches one page of market transaction history in the given sort order, with the page and sort
 * fixed at construction.
 */
package app.provider

import app.model.MarketItemHistory
import retrofit2.Response
import com.quanefen.sight.SightApplication

class TransactionHistoryRequestData(
    private val page: Int,
    private val sort: String
) {
    suspend operator fun invoke(queries: Map<String, String>): Response<MarketItemHistory> {
        return SightApplication.instance.marketService.getTransactionHistory(queries, page, sort)
    }
}
