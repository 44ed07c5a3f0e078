// Stand-in for Play Billing's ProductDetailsResponseListener, not the library: gets the details of the queried products.
package billing

import com.android.billingclient.api.BillingResult

interface PurchaseListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: ArrayList<ProductDetails>)
}
