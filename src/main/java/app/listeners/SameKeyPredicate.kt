/*
 * Matches entries whose config keys are equal; a null config or key on both sides also counts as a
 * match.
 */
package app.listeners

import app.model.InventoryModels

class SameKeyPredicate(
    private val expected: InventoryModels.ItemEntry,
) : (InventoryModels.ItemEntry) -> Boolean {

    override fun invoke(other: InventoryModels.ItemEntry): Boolean {
        return expected.config?.key == other.config?.key
    }
}
