/*
 * Schedule callback for one product purchase. onReset and onDismiss both show the loading image
 * before calling the presenter, and onRefresh does nothing.
 */
package app.purchase

import billing.ProductDetails
import app.image.ScheduleCallback
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ProductPurchaseStep(
        val presenter: BillingManager,
        val product: ProductDetails,
        val duration: Float,
        val attempts: Int,
        val callback: Function1<ProductDetails, Unit>
) : ScheduleCallback {

    override fun onReset() {
        presenter.purchaseCallback?.showLoading(R.drawable.loading_letter_moogle, true)
        // The ProductLoadForwarder given here calls startPurchase on this same presenter.
        presenter.priceAndBuy(product, ProductLoadForwarder(presenter))
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        presenter.purchaseCallback?.showLoading(R.drawable.loading_letter_moogle, true)
        // Repeats the priced purchase with this step's duration, attempts and callback unchanged.
        presenter.buyWithPrice(product, duration, attempts, callback)
    }
}
