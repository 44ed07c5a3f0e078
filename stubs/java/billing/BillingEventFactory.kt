// Stand-in for Play Billing's log-record builder, not the library: the record of a call that ended with a result.
package billing

import com.android.billingclient.api.BillingResult
import com.google.android.gms.internal.play_billing.zzga

object BillingEventFactory {
    @JvmStatic
    fun create(reason: Int, operation: Int, result: BillingResult): zzga =
        zzga(reason, operation, result.responseCode, result.debugMessage)
}
