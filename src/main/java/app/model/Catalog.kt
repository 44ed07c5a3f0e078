package app.model

import androidx.recyclerview.widget.DiffUtil
import app.model2.ItemConfig
import app.model2.Stain
import java.io.Serializable

/**
 * The market's items of one category, as the market service returns them
 * (market/items/category/{categoryId}). Written minimal for the service; its members come with
 * the screens that read them.
 */
class Catalog : Serializable {

    /** The category's market entries, each an item key; null when the answer carries none. */
    val entries: List<EntryKey>? = null

    /** One market entry joined with its item row and, for a dye item, its stain. */
    class CatalogItem(val entry: EntryKey, val itemDetails: ItemConfig, val stains: List<Stain>?) : Serializable {
        /** The catalog id of the entry (its item key). */
        val id: Int? get() = entry.key

        companion object {
            /** Rows are the same entry when their item keys match; they show the same while the count is unchanged. */
            @JvmField
            val diffCallback = object : DiffUtil.ItemCallback<CatalogItem>() {
                override fun areItemsTheSame(oldItem: CatalogItem, newItem: CatalogItem) = oldItem.entry.key == newItem.entry.key

                override fun areContentsTheSame(oldItem: CatalogItem, newItem: CatalogItem) = oldItem.entry.count == newItem.entry.count
            }
        }
    }

    /** The item key of a market entry, with how many listings the market has of it. */
    open class EntryKey(val key: Int, val count: Int = 0) : Serializable
}
