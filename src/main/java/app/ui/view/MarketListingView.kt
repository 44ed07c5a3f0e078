package app.ui.view

import app.model4.MarketListing
import com.quanefen.sight.dto.response.SalesNotification

interface MarketListingView : PurchaseView {
    fun onShowListing(listing: MarketListing?)
    fun onShowSaleListing(listing: MarketListing?)
    fun onShowListings(listings: List<MarketListing>)
    /**
     * notification may be null while listings is always a list, possibly empty.
     */
    fun onShowNotification(notification: SalesNotification?, listings: List<MarketListing>)
    fun onSaleLoad()
    fun onSaleRefresh()
    fun onSaleClick()
}
