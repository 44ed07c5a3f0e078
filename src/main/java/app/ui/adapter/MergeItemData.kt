/*
 * Holds one inventory item's merge choice: source and target stack totals and icons, target IDs,
 * and mutable checked, storage and status fields.
 */
package app.ui.adapter

import app.model.InventoryModels

data class MergeItemData(
    val fromStackSum: Int,
    val toStackSum: Int,
    val toItemIDList: List<String>,
    val fromStorageIcon: Int,
    val toStorageIcon: Int,
    val item: InventoryModels.ItemEntry,
    var checked: Boolean = false,
    var otherCheckStorage: String = "",
    var mergeStatus: Int = 0
)
