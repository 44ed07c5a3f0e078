// Stand-in for Play Billing's result constants, not the library: a BillingResult for a response code
// (0 OK, 1 user canceled, -1 service disconnected, -2 feature not supported, -3 timeout, 12 network error).
package billing

import com.android.billingclient.api.BillingResult

object BillingResultFactory {
    @JvmStatic
    fun create(responseCode: Int): BillingResult {
        val message = when (responseCode) {
            0 -> ""
            1 -> "User canceled."
            -1 -> "Service connection is disconnected."
            -2 -> "Feature is not supported."
            -3 -> "Timeout communicating with service."
            12 -> "A network error occurred."
            else -> "Response code $responseCode."
        }
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(message).build()
    }
}
