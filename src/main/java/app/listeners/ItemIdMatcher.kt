/*
 * Predicate that matches inventory entries whose item ID equals the target entry's item ID.
 */
package app.listeners

import app.model.InventoryModels.ItemEntry

class ItemIdMatcher(val target: ItemEntry) : (ItemEntry) -> Boolean {
    override fun invoke(entry: ItemEntry): Boolean {
        return target.item.itemId == entry.item.itemId
    }
}
