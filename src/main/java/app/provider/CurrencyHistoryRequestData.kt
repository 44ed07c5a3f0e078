package app.provider

import com.quanefen.sight.SightApplication

/**
 * pageIndex is fixed per instance, so each page needs a new instance.
 */
class CurrencyHistoryRequestData(val pageIndex: Int) : suspend (Map<String, Any?>) -> Any? {
    override suspend fun invoke(params: Map<String, Any?>): Any? =
        SightApplication.instance.paymentService.getCurrencyHistory(params, pageIndex)
}
