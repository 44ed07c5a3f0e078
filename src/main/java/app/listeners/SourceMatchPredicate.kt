/*
 * Predicate that is true when an entry has the same item id as source.
 */
package app.listeners

import app.model.InventoryModels.ItemEntry

class SourceMatchPredicate(
    private val source: ItemEntry
) : (ItemEntry) -> Boolean {
    override fun invoke(entry: ItemEntry): Boolean {
        return source.item.itemId == entry.item.itemId
    }
}
