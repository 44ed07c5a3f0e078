/*
 * getValue reads the retainer storages for the key from StorageRepository. setValue shows that map
 * in the presenter's item view, then queues a CoroutineTask with an InventoryQueryCallback, given
 * 2 and the presenter, on the presenter's callback queue.
 */
package app.market

import app.chat.serial.CoroutineTask
import app.database.StorageRepository
import app.model.InventoryModels

class MapLoadCallback(
    private val mKey: String,
    private val mParent: FellowshipItemPresenter
) : CoroutineTask.ValueHolder<Map<String, List<InventoryModels.ItemEntry>>> {

    override fun setValue(value: Map<String, List<InventoryModels.ItemEntry>>) {
        mParent.itemView.onShowItems(value)
        val task = CoroutineTask(InventoryQueryCallback(2, mParent))
        mParent.callback.enqueue(task)
    }

    override fun getValue(): Map<String, List<InventoryModels.ItemEntry>> {
        return StorageRepository.getRetainerStorages(mKey)
    }

    override fun clear() {}
}
