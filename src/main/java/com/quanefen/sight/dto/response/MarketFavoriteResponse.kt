package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey
import app.model.FavoriteMarketItem
import java.io.Serializable

/**
 * Java serialization of this response also requires each FavoriteMarketItem to be Serializable.
 */
data class MarketFavoriteResponse(
    @field:JsonKey("updatedAt")
    val updatedAt: Long,
    @field:JsonKey("items") var items: List<FavoriteMarketItem>
) : Serializable
