package app.ui.view

import android.view.View
import app.image.ScheduleCallback
import app.model.MoogleCoinsInfo
import app.model4.MarketFormData
import app.model4.SearchState
import com.quanefen.sight.dto.response.MoogleCoins

/**
 * The coin shop screen as its presenter and the billing manager drive it: products, balances, the results of a
 * purchase, and the loading overlay and error dialogs that the screen's base activity gives.
 */
interface CurrencyShopView : PurchaseView {
    fun showItems(products: List<SearchState>)
    fun showError(key: String, retry: View.OnClickListener?)
    fun showBlankMessage(key: String, retry: View.OnClickListener)
    fun showCount(count: Int)
    fun showMogCoins(mogCoins: MoogleCoins)
    fun showTransactionResult(callback: MarketFormData)
    fun showUnfinishedPurchase(data: MarketFormData)
    fun showPurchaseSummary(moogleCoinsInfo: MoogleCoinsInfo)
    fun showProcessFailedDialog()
    fun onTick()

    fun handleResultOnUi(requestCode: Int, enable: Boolean)
    fun dismissBlockingDialog()
    fun showMessageOnUi(paramString: String, paramScheduleCallback: ScheduleCallback?)
    /** The error's own dialog (the general error when the server's answer names none), its button running retry. */
    fun showErrorDialog(t: Throwable?, retryCallback: ScheduleCallback?)

    fun showLoading(iconRes: Int, show: Boolean) = handleResultOnUi(iconRes, show)
    fun hideLoading() = dismissBlockingDialog()
    fun showErrorMessage(key: String, retry: ScheduleCallback?) = showMessageOnUi(key, retry)
}
