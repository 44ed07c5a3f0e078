/*
 * Stateless request; invoke passes the request parameters unchanged to
 * marketService.getRetainerMarketList.
 */
package app.provider

import com.quanefen.sight.SightApplication

class RetainerMarketListRequest {
    @Suppress("unused")
    suspend operator fun invoke(requestParams: Map<String, String>) =
            SightApplication.instance.marketService.getRetainerMarketList(requestParams)
}
