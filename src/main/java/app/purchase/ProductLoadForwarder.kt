/*
 * Hands each product it is given to the presenter's startPurchase; ProductPurchaseStep passes it
 * to priceAndBuy.
 */
package app.purchase

import billing.ProductDetails

class ProductLoadForwarder(val presenter: BillingManager) :
    Function1<ProductDetails, Unit> {

    override fun invoke(product: ProductDetails) {
        presenter.startPurchase(product)
    }
}
