/*
 * Handles a click on the purchase confirmation screen: mode 0 asks the activity's presenter to
 * load the wallet, and any other mode submits a purchase of the activity's listing.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.MarketPurchaseConfirmActivity

/**
 * 購入確認画面のクリックリスナー：
 * mode=0 → loadWallet() を呼ぶ。
 * それ以外 → 出品情報と presenter が揃っていれば confirmPurchase() を呼ぶ。
 */
class PurchaseConfirmClickListener2(
    private val activity: MarketPurchaseConfirmActivity,
    private val mode:     Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                MarketPurchaseConfirmActivity.DEFAULT_RESULT_CODE
                activity.purchasePresenter?.loadWallet()
            }
            else -> {
                MarketPurchaseConfirmActivity.DEFAULT_RESULT_CODE
                // Returns without a purchase when either the listing or the presenter is null.
                val listing  = activity.listingItem       ?: return
                val presenter = activity.purchasePresenter ?: return
                // Total price and point type are read from the activity at click time, not
                // captured when the listener is built.
                presenter.purchase(listing, activity.totalPrice, activity.usePointType)
            }
        }
    }
}
