package app.ui.view

import app.image.ScheduleCallback
import app.model.ItemDetail

/**
 * The market listings of one item (ItemMarketListingActivity), as MarketListingPresenter fills it:
 * the listings, the gil and bag count, the favourite and the login-kick dialogs.
 */
interface ItemMarketListingView : PurchaseView {
    fun setItemInfo(icon: String?, fallbackIcon: String?, name: String?, isFavorite: Boolean)
    fun isEnabled(): Boolean
    /** isHistory: the HQ list (true) or the plain list (false). */
    fun setSellerListings(listings: ArrayList<ItemDetail.ItemEntry>, isHistory: Boolean)
    fun updateGilDisplay(gil: Int, items: Int)
    /** The bag was read again: the purchase lock ends and the counts are shown. */
    fun onPurchaseResult(remainingGil: Int, updatedCount: Int)
    fun refreshAfterFavorite()
    fun dismissLoading()
    fun hideRefreshIndicator()
    fun showWorldMismatchDialog()
    fun showExhibitWarning()
    /** 0: the item cannot be listed (invalid exhibit list). */
    fun setViewState(fragmentIndex: Int)
    fun showLoginConfirmDialog()
    fun showLoginKickDialog(isKick: Boolean)
    fun showPlayingGameError()
    fun showError(e: Exception, retry: ScheduleCallback)
    fun onError(e: Throwable, response: ScheduleCallback?)
    fun dismissDialog()
    fun resetFlags()
    fun setBusy(busy: Boolean)
    fun isBusy(): Boolean
    fun clearPurchaseFlag()
    fun isCrossWorld(): Boolean
    fun isListingsLoading(): Boolean
    fun isHistoryReady(): Boolean
    fun markHistoryRequested()
    fun isHistoryRequested(): Boolean
}
