package app.ui.view

import android.view.View
import app.image.ScheduleCallback
import app.model4.MarketListing
import com.quanefen.sight.dto.response.SalesNotification

/**
 * The retainers to sell through, as RetainerMarketPresenter fills it: each retainer with its
 * listings, and the sales-notice setting.
 */
interface MarketListingView : PurchaseView {
    /** A refresh of the market lists starts. */
    fun prepareRefresh()
    fun onRefreshComplete()
    fun setLoadingOverlay(visible: Boolean)
    fun dismissBlockingDialog()
    fun hideProgress()
    fun hideLoading()
    /** Shows the retainers again from the stored lists. */
    fun refresh()
    fun showError(t: Throwable, retry: ScheduleCallback)
    fun showMessageDialog(key: String, listener: View.OnClickListener?)
    fun showRetainers(listings: List<MarketListing>)
    fun showSalesNotification(notification: SalesNotification, listings: List<MarketListing>)
    /** The retainer's listings are stored: its items screen opens. */
    fun openRetainerItems(listing: MarketListing)
    /** The retainer's listing resumed: its start notice shows. */
    fun showListingAnnounce(listing: MarketListing)
    /** The list takes taps (and back) again. */
    fun onSaleClick()
    /** The retainer's listings could not be read: the screen takes taps again. */
    fun resume()
    /** The retainer's listings request ended. */
    fun onLoadFailed()
    /** Stopping the retainer's listing failed. */
    fun onRequestFailed()
}
