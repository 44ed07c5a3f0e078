package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Serialization fails if the runtime list instance is not Serializable.
 */
data class MarketFavoriteNotificationResponse(
   @b_2("marketItemCheckTimes") var marketItemCheckTimes: List<Int>
): Serializable
