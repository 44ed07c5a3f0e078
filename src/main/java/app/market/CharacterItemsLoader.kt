/*
 * CoroutineTask value holder: getValue reads the character's stored entries for itemId, and
 * setValue runs onDone, then passes the list to the presenter's item list view.
 */
package app.market

import app.chat.serial.CoroutineTask
import app.database.StorageRepository
import app.model.InventoryModels

class CharacterItemsLoader(
    private val characterId: String,
    private val itemId: String,
    private val onDone: (() -> Unit)?,
    private val presenter: RetainerItemController)  : CoroutineTask.ValueHolder<Any?> {
    override fun clear() {

    }

    override fun setValue(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val list2 = value as List<InventoryModels.ItemEntry>
        onDone?.invoke()
        // A one-entry map, itemId to the list.
        val map = listOf(itemId to list2).toMap()
        presenter.itemListView.onItemsLoaded(map)
    }

    override fun getValue(): Any? {
        return StorageRepository.getStorageItems(characterId, itemId)
    }
}
