/*
 * Completion callback that shows the shared RetainerStorage entries in the selector's view,
 * creating the storage first if none exists.
 */
package app.market

import app.memory.RetainerStorage

class StorageLoadAction(private val owner: StorageSelector) : () -> Unit {
    override fun invoke() {
        // Lazily create the shared storage instance
        val storage = RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }
        owner.view.showItems(storage.getEntries())
    }
}
