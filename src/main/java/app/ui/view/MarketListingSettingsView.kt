package app.ui.view

import app.image.ScheduleCallback
import app.model.ItemDetail
import com.quanefen.sight.dto.response.WalletResponse

/**
 * Listing one item through a retainer (price, quantity, fee), as MarketListingController drives
 * it.
 */
interface MarketListingSettingsView : PurchaseView {
    fun showLoading(drawable: Int, visible: Boolean)
    fun hideLoading()
    fun showWalletInfo(walletResponse: WalletResponse)
    /** The wallet request ended. */
    fun refreshView()
    /** The other sellers' offers of the item; null when they could not be read. */
    fun showListings(list: List<ItemDetail.ItemEntry>?)
    fun showError(e: Exception, retry: ScheduleCallback)
    /** The listing request ended. */
    fun refreshList()
    /** The item was listed: its id and the item's id. */
    fun showListedItem(itemId: String, baseItemId: String)
    /** The listing was repriced. */
    fun onItemUpdated(itemId: String, baseItemId: String)
}
