/*
 * Requests billing limits for the character id fixed at construction, forwarding the caller's
 * queries to the payment service.
 */
package app.provider

import retrofit2.Response
import app.model.CesaLimitInfo
import com.quanefen.sight.SightApplication

class BillingLimitsRequestData(
    private val characterId: Long
) {
    suspend operator fun invoke(queries: Map<String, String>): Response<CesaLimitInfo> {
        return SightApplication.instance.paymentService.getBillingLimits(queries, characterId)
    }
}
