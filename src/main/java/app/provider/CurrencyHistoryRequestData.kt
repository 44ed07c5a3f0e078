package app.provider

import com.quanefen.sight.SightApplication

/**
 * pageIndex is fixed per instance, so each page needs a new instance.
 */
class CurrencyHistoryRequestData(val pageIndex: Int) : suspend (Map<String, String>) -> Any? {
    override suspend fun invoke(params: Map<String, String>): Any? =
        SightApplication.instance.paymentService.getCurrencyHistory(params, pageIndex)
}
