/*
 * Fetches the billing amount from the payment service, passing the request map through unchanged.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun BillingAmountRequest(requestData: Map<String, String>): Any? {
    val apiService = SightApplication.instance.paymentService
    return apiService.getBillingAmount(requestData)
}
