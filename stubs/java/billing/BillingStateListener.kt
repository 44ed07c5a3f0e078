// Stand-in for Play Billing's BillingClientStateListener, not the library: told when the connection is set up or lost.
package billing

import com.android.billingclient.api.BillingResult

interface BillingStateListener {
    fun onBillingResult(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}
