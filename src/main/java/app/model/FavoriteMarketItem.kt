package app.model

import androidx.recyclerview.widget.DiffUtil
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
) : Serializable {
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
