/*
 * Holds sales-notification settings parsed by Gson and copies them into a
 * MarketSalesNotificationDto tagged with the current character.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import com.quanefen.sight.SightApplication
import app.dto.MarketSalesNotificationDto
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class SalesNotificationParam(
    @SerializedName("interval") var interval: String,
    @SerializedName("timeRange") var timeRange: String,
    @SerializedName("timeRangeValue") var timeRangeValue: List<Int>
) {
    /**
     * Builds a new dto on each call, with cid taken from SightApplication at that moment. A
     * timeRangeValue of listOf(1, 3) becomes the string "[1,3]".
     */
    fun toMarketSalesNotificationDto(): MarketSalesNotificationDto {
        return MarketSalesNotificationDto().also { dto ->
            dto.cid = SightApplication.getMyCharacterId()
            dto.interval = interval
            dto.timeRange = timeRange
            // The values are stored as a JSON array string
            dto.timeRangeValue = Json.encodeToString(timeRangeValue)
        }
    }
}
