/*
 * Loads all retainer storage entries into the merge activity and selects the first one whose
 * storage type matches the given item. It creates and registers the shared RetainerStorage
 * instance on first use, so later callers reuse it.
 */
package app.listeners

import app.model.InventoryModels
import app.memory.RetainerStorage
import com.quanefen.sight.view.ItemMergeActivity

class ItemMergeLookup(private val activity: ItemMergeActivity, private val item: InventoryModels.InventoryItem) : () -> Unit {
    override fun invoke() {
        var storage: RetainerStorage? = RetainerStorage.instance
        if (storage == null) {
            storage = RetainerStorage()
            RetainerStorage.instance = storage
        }
        val entries = storage.getEntries().toList()
        activity.items = entries
        var found: Any? = null
        val iter = entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            // The loop stops at the first match, so when several entries share a storage type the
            // earliest one wins.
            if ((entry as InventoryModels.InventoryItem).storageType == item.storageType) {
                found = entry
                break
            }
        }
        // With no match, the activity's current selection is left unchanged.
        if (found != null) {
            activity.bindSelectedItem(found as InventoryModels.InventoryItem)
        }
    }
}
