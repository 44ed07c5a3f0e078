/*
 * Stores the number of items in a retainer's inventory as its pending quantity in the shared
 * RetainerStorage, then runs the optional onDone callback.
 */
package app.market

import app.memory.RetainerStorage
import app.model.InventoryModels

class RetainerListingCallback(
    private val retainerId: String,
    private val onDone: (() -> Unit)?
) : (InventoryModels?) -> Unit {

    override fun invoke(inventory: InventoryModels?) {
        // A null inventory stores nothing and skips onDone.
        if (inventory == null) return
        // Shared storage is created on first use
        var storage = RetainerStorage.instance
        if (storage == null) {
            storage = RetainerStorage()
            RetainerStorage.instance = storage
        }
        storage.setPendingQuantity(inventory.items.size, retainerId)
        onDone?.invoke()
    }
}
