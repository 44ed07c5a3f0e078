package app.market

import app.model.InventoryModels.ItemEntry

// Orders entries from the most recently modified to the oldest
internal object LastModifiedComparator : (ItemEntry, ItemEntry) -> Int, java.io.Serializable {

    override fun invoke(a: ItemEntry, b: ItemEntry): Int {
        // Comparing b to a reverses the natural order, and equal dates give zero.
        return (b.item.dateLastModified ?: 0L).compareTo(a.item.dateLastModified ?: 0L)
    }
}
