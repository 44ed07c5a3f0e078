/*
 * Checks whether another item entry has the same item id as this entry; an argument that is not an
 * item entry throws on the cast.
 */
package app.listeners

import app.model.InventoryModels

class EqualityPredicate(@JvmField val entry: InventoryModels.ItemEntry) : Function1<Any, Boolean> {

    override fun invoke(other: Any) = entry.item.itemId == (other as InventoryModels.ItemEntry).item.itemId
}
