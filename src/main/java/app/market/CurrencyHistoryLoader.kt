package app.market

import app.model.TransactionLog
import app.provider.BaseApiProvider
import app.provider.PaymentProvider
import app.ui.view.HistoryView
import com.quanefen.sight.SightApplication

/**
 * Loads one kind of coin and point history (1 points, 2 coins got, 3 coins used) from the server and shows it on
 * the page of that number; a failed load shows the page's warning instead.
 */
class CurrencyHistoryLoader(private val view: HistoryView) {

    fun loadHistory(type: Int) {
        PaymentProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            { headers: Map<String, String> -> SightApplication.instance.paymentService.getCurrencyHistory(headers, type) },
            null,
            { log: TransactionLog? -> view.onShowList(type, log?.history ?: emptyList<TransactionLog.TransactionRecord>()) },
            { _: Exception -> view.onShowPage(type) },
            null,
            true
        ))
    }

    /** The warning's retry: loads that page's history again. */
    fun select(type: Int) = loadHistory(type)
}
