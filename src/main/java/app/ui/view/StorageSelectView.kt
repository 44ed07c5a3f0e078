package app.ui.view

import app.model.InventoryModels.InventoryItem

/**
 * The storage picker: shows the storages (character bag, saddlebags, retainers) it can choose from.
 */
interface StorageSelectView {
    fun showItems(inventoryList: ArrayList<InventoryItem>)
}
