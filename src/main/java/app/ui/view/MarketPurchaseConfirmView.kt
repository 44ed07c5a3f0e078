/*
 * Declares the calls for each step of a purchase: loading, the wallet and the owned count, the
 * listing to confirm, the gil left afterwards, and errors with an optional retry.
 */
package app.ui.view

import app.image.ScheduleCallback
import app.model.ItemDetail
import com.quanefen.sight.dto.response.WalletResponse

/**
 * The purchase confirmation of one listing, as MarketPurchasePresenter fills it.
 */
interface MarketPurchaseConfirmView {
    fun showLoading(drawable: Int, visible: Boolean)
    fun hideLoading()
    fun showWallet(response: WalletResponse)
    fun showPossessedCount(count: Int)
    fun showPurchaseConfirm(listing: ItemDetail.EntryPair)
    fun onPurchaseComplete(gilLeft: Int)
    fun showError(th: Throwable, retry: ScheduleCallback?)
}
