package app.model

import androidx.recyclerview.widget.DiffUtil
import app.model2.ItemConfig
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One watched market item (market/favorites): the catalog item, the price it is watched at, how
 * many listings match and exist, and whether a notice is sent. Stored in the favourites table.
 */
class FavoriteMarketItem(
    @JvmField @field:SerializedName("catalogId") var catalogId: Int?,
    @JvmField @field:SerializedName("eorzeadbItemId") var eorzeadbItemId: String?,
    @JvmField @field:SerializedName("icon") var icon: String?,
    @JvmField @field:SerializedName("hq") var hq: Int?,
    @JvmField @field:SerializedName("watchPrice") var watchPrice: Int?,
    @JvmField @field:SerializedName("matchCount") var matchCount: Int?,
    @JvmField @field:SerializedName("exhibitionCount") var exhibitionCount: Int?,
    @JvmField @field:SerializedName("createdAt") var createdAt: Long?,
    @JvmField @field:SerializedName("notify") var notify: Boolean?
) : Serializable {
    /** The item's name, filled from the game data when the favourites are loaded. */
    @JvmField var itemName: String? = null

    /** The item's game data row, filled with itemName. */
    @JvmField var itemConfig: ItemConfig? = null

    /** True when the item has no HQ quality (hq 0). */
    @JvmField var hqDisabled = false

    /** True when the market has no listing of the item (exhibitionCount 0). */
    @JvmField var noListings = false

    companion object {
        /** Rows are the same favourite when their catalog item and quality match. */
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FavoriteMarketItem>() {
            override fun areItemsTheSame(oldItem: FavoriteMarketItem, newItem: FavoriteMarketItem): Boolean =
                oldItem.catalogId == newItem.catalogId && oldItem.hq == newItem.hq

            override fun areContentsTheSame(oldItem: FavoriteMarketItem, newItem: FavoriteMarketItem): Boolean =
                oldItem.watchPrice == newItem.watchPrice && oldItem.matchCount == newItem.matchCount &&
                    oldItem.exhibitionCount == newItem.exhibitionCount && oldItem.notify == newItem.notify
        }
    }
}
