/*
 * Turns off market sales notifications for one retainer of an account when invoked with request
 * headers and returns the service's response, which has no body.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication

class SalesNotificationOffRequestData(
    val accountKey: String,
    val retainerKey: String
) : suspend (Map<String, String>) -> Any? {

    override suspend operator fun invoke(
        managements: Map<String, String>
    ): Response<Void> {
        return SightApplication.instance.marketService.setRetainerMarketSalesNotificationOff(
            managements,
            accountKey,
            retainerKey
        )
    }
}
