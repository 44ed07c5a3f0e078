/*
 * Gson-mapped, Serializable payload pairing an updatedAt Long with favorite market items, whose
 * list stays reassignable after parsing.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.model.FavoriteMarketItem
import java.io.Serializable

data class MarketFavoriteResponse(
    @field:SerializedName("updatedAt")
    val updatedAt: Long,
    @field:SerializedName("items") var items: List<FavoriteMarketItem>
) : Serializable
