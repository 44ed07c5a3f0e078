/*
 * Matches inventory entries whose item ID equals the given itemId string.
 */
package app.listeners

import app.model.InventoryModels

class ListingMatchPredicate(private val itemId: String) : (InventoryModels.ItemEntry) -> Boolean {
    override fun invoke(entry: InventoryModels.ItemEntry): Boolean {
        return itemId == entry.item.itemId
    }
}
