/*
 * Passes each product it is invoked with straight to the presenter's startPurchase.
 */
package app.purchase

import billing.ProductDetails

class ProductForwarder(val presenter: BillingManager) :
    Function1<ProductDetails, Unit> {

    override fun invoke(product: ProductDetails) {
        presenter.startPurchase(product)
    }
}
