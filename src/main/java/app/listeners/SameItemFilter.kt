/*
 * Matches inventory entries whose item id equals the wrapped entry's item id.
 */
package app.listeners

import app.model.InventoryModels

class SameItemFilter(
    private val item: InventoryModels.ItemEntry
) : (InventoryModels.ItemEntry) -> Boolean {
    override fun invoke(other: InventoryModels.ItemEntry): Boolean {
        return item.item.itemId == other.item.itemId
    }
}
