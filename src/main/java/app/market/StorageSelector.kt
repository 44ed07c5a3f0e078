/*
 * Shows retainer storage entries in the view, fetching venture options first when the shared
 * storage is not marked dirty.
 */
package app.market

import app.memory.RetainerStorage
import app.provider.RetainerProvider
import app.ui.view.StorageSelectView

class StorageSelector(val view: StorageSelectView) {
    fun loadStorage() {
        // Lazily create the shared storage instance
        val storage = RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }
        // A clean storage triggers a fetch whose completion shows the entries through
        // StorageLoadAction; a dirty one is shown right away.
        if (!storage.dirty) {
            RetainerProvider.getInstance().fetchVentureOptions(onCompleted = StorageLoadAction(this))
        } else {
            val loadedStorage = RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }
            view.showItems(loadedStorage.getEntries())
        }
    }
}
