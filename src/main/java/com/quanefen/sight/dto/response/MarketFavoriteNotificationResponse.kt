package com.quanefen.sight.dto.response

import ca.b_2
import java.io.Serializable

/**
 * Serialization fails if the runtime list instance is not Serializable.
 */
data class MarketFavoriteNotificationResponse(
   @b_2("marketItemCheckTimes") var marketItemCheckTimes: List<Int>
): Serializable
