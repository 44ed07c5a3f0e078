package app.market

import app.chat.serial.CoroutineTask
import app.database.StorageRepository
import app.model.InventoryModels

class CurrencyQueryCallback(
    private val item: InventoryModels.ItemEntry?,
    private val presenter: RecycleItemHandler,
    private val currency: String
) : CoroutineTask.ValueHolder<Any?> {

    override fun clear() {
        // 何もしない
    }

    override fun setValue(value: Any?) {
        // The repository answers read-only lists (an empty box: emptyList()); the sort needs its own copy.
        val items = (value as List<InventoryModels.ItemEntry?>).toMutableList()


        // 表示ソート
        java.util.Collections.sort<InventoryModels.ItemEntry?>(
            items,
            ComparatorWrapper(LastModifiedComparator, 0)
        )
        // 現在の所持数
        val count = StorageRepository.getStorageItems(currency, "currency").firstOrNull()?.item?.stack ?: 0
        // The first row of the currency lookup holds the amount; an empty result counts as
        // zero here.
        presenter.mQuantity = count

        // The count of bag items for this currency goes to the view as the capacity.
        val capacity = StorageRepository.countStorageItems(currency, "bag")

        presenter.recycleBoxView.onItemsLoaded(items.filterNotNull(), item, presenter.mQuantity, capacity)
    }

    override fun getValue(): Any? {
        // These recycle entries reach setValue as the list that is sorted and shown.
        return StorageRepository.getStorageItems(currency, "recycle")
    }
}
