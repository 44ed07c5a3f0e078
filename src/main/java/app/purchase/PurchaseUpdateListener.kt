/*
 * Turns a purchase update into presenter actions. With response code 0, the billing library's OK
 * code, each purchased entry goes to verification and every other entry shows the store-account
 * error. An empty list or a failing code shows the same error. All UI calls go through the
 * nullable purchaseCallback, so nothing is shown while it is null.
 */
package app.purchase

import billing.PurchaseResultListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class PurchaseUpdateListener(val presenter: BillingManager) : PurchaseResultListener {

    override fun onPurchasesUpdated(
        result: BillingResult,
        purchases: List<Purchase>
    ) {
        if (result.responseCode == 0) {
            if (purchases.isNotEmpty()) {
                for (purchase in purchases) {
                    val state = purchase.purchaseState
                    when {
                        // 1 = purchased
                        state == 1 -> presenter.verifyPurchase(purchase)
                        else -> {
                            // Runs once for each entry that is not purchased, so two such entries
                            // hide the loading image and show the error twice.
                            presenter.purchaseCallback?.hideLoading()
                            presenter.purchaseCallback?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
                        }
                    }
                }
            } else {
                presenter.purchaseCallback?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
            }
        } else {
            presenter.purchaseCallback?.hideLoading()
            presenter.purchaseCallback?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
        }
    }
}
