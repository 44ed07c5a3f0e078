// Stand-in for Play Billing's PurchasesUpdatedListener / PurchasesResponseListener, not the library: gets purchases.
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

interface PurchaseResultListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>)
}
