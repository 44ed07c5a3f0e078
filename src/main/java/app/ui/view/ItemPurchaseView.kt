/*
 * The purchase screen. It takes a nullable wallet, errors either as throwables with an optional
 * callback or as Int codes, and a nullable entry pair to load.
 */
package app.ui.view

import app.model.ItemDetail
import app.image.ScheduleCallback
import com.quanefen.sight.dto.response.WalletResponse

interface ItemPurchaseView : PurchaseView {
    fun onShowError(error: Throwable, callback: ScheduleCallback?)
    fun onShowErrorCode(code: Int)
    fun onShowWallet(wallet: WalletResponse?)
    fun onSetRetry(code: Int)
    fun onLoad(entry: ItemDetail.EntryPair?)
}
