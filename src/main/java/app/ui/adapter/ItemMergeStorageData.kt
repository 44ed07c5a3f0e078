/*
 * Pairs a stored inventory item with bag and enable flags and its merge items.
 */
package app.ui.adapter

import app.model.InventoryModels

data class ItemMergeStorageData(
    val storage: InventoryModels.InventoryItem,
    val bagAcquired: Boolean,
    val enable: Boolean,
    val mergeItemList: List<MergeItemData>
)
