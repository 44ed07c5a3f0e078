/*
 * Stores the sales notification from a retainer market list response in the local database, then
 * forwards the response, even when it is null, to an optional callback.
 */
package app.provider

import com.quanefen.sight.dto.response.RetainerMarketListResponse
import database.SightDatabaseProvider

class RetainerMarketListHandler(private val callback: ((RetainerMarketListResponse?) -> Unit)?) : (RetainerMarketListResponse?) -> Unit {
    override fun invoke(input: RetainerMarketListResponse?) {
        input?.run { salesNotificationParam.toMarketSalesNotificationDto() }?.also {
            SightDatabaseProvider.getInstance().getDatabase().salesNotificationDao().insert(it)
        }
        callback?.invoke(input)
    }
}
