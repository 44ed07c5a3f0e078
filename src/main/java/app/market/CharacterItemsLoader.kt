package app.market

import app.chat.serial.CoroutineTask
import app.database.StorageRepository

class CharacterItemsLoader(
    private val characterId: String,
    private val itemId: String,
    private val onDone: (() -> Unit)?,
    private val presenter: RetainerItemController)  : CoroutineTask.ValueHolder {
    override fun clear() {

    }

    /**
     * Receives the list from getValue; a null value fails the cast. onDone fires before the list
     * is shown as a one-entry map keyed by itemId.
     */
    override fun setValue(value: Any?) {
        val list2 = value as List<*>
        onDone?.invoke()
        val map = listOf(itemId to list2).toMap()
        presenter.itemListView.onItemsLoaded(map)
    }

    override fun getValue(): Any? {
        return StorageRepository.getStorageItems(characterId, itemId)
    }
}
