package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One watched market item (market/favorites): the catalog item, the price it is watched at, how
 * many listings match and exist, and whether a notice is sent. Stored in the favourites table.
 */
class FavoriteMarketItem(
    @field:SerializedName("catalogId") var catalogId: Int?,
    @field:SerializedName("eorzeadbItemId") var eorzeadbItemId: String?,
    @field:SerializedName("icon") var icon: String?,
    @field:SerializedName("hq") var hq: Int?,
    @field:SerializedName("watchPrice") var watchPrice: Int?,
    @field:SerializedName("matchCount") var matchCount: Int?,
    @field:SerializedName("exhibitionCount") var exhibitionCount: Int?,
    @field:SerializedName("createdAt") var createdAt: Long?,
    @field:SerializedName("notify") var notify: Boolean?
) : Serializable
