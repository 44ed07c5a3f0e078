/*
 * Schedule callback for one Play purchase. onReset re-runs verification behind the loading image,
 * onDismiss sends the purchase to the server, and onRefresh does nothing.
 */
package app.purchase

import app.image.ScheduleCallback
import app.model4.MarketFormData
import com.android.billingclient.api.Purchase
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class PurchaseCompletionStep(
    val purchase: Purchase,
    val marketForm: MarketFormData,
    val presenter: BillingManager,
    val productId: String?
) : ScheduleCallback {

    override fun onReset() {
        presenter.purchaseCallback?.showLoading(R.drawable.loading_letter_moogle, true)
        presenter.verifyPurchase(purchase)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        // Shows no loading image, unlike onReset, and passes productId on even when it is null.
        presenter.sendPurchaseToServer(marketForm, productId, purchase)
    }
}
