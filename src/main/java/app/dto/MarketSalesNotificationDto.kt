/*
 * Holds a cid and sales notification settings as strings, and builds a SalesNotification whose
 * param carries interval, timeRange and the timeRangeValue parsed into a list of ints; cid is not
 * passed on.
 */
package app.dto

import com.quanefen.sight.dto.response.SalesNotification
import com.quanefen.sight.dto.response.SalesNotificationParam
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

data class MarketSalesNotificationDto(
    var cid: String = "",
    var interval: String = "",
    var timeRange: String = "",
    var timeRangeValue: String = "",
) {
    fun toSalesNotification(): SalesNotification {
        // timeRangeValue holds a JSON array of ints; empty means no values
        val t = timeRangeValue.takeIf { it.isNotEmpty() }?.let {
            // Malformed JSON such as "1,3" makes the kotlinx decoder throw, while "[1,3]" yields
            // [1, 3].
            Json.decodeFromString<List<Int>>(it)
        } ?: emptyList()

        val param = SalesNotificationParam(
            interval = this.interval,
            timeRange = this.timeRange,
            timeRangeValue = t
        )
        val salesNotification = SalesNotification(
            param = param
        )
        return salesNotification
    }
}
