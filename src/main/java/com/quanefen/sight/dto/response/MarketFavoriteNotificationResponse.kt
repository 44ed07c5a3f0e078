/*
 * Holds the integer market item check times from a favorite notification reply, read by Gson.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MarketFavoriteNotificationResponse(
   @SerializedName("marketItemCheckTimes") var marketItemCheckTimes: List<Int>
): Serializable
