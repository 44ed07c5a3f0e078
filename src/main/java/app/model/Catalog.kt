package app.model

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
    }

    /** The item key of a market entry. */
    open class EntryKey(val key: Int) : Serializable
}
