package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.BagContents.StorageBox
import app.model.InventoryModels.ItemEntry
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil

class ItemListViewModel : ViewModel() {
    var itemNames: List<String> = listOf()

    /** The entries the item list shows, as the list fragment publishes them; their ids page the possession screen. */
    val selectedItems = MutableLiveData<List<ItemEntry>>()

    fun setSelectedItems(items: List<ItemEntry>) {
        selectedItems.value = items
        loadItemNames(items)
    }

    companion object {
        // Adds the item's stack to the counter that matches its masterpiece or quality flag
        fun applyCounters(storage: StorageBox, item: ItemEntry) {
            // Masterpiece is checked first, so such a stack is counted once; a quality other than
            // 0 or 1 adds to no counter.
            when {
                item.item.masterpiece == 1 -> {
                    storage.stackMasterpiece += item.item.stack
                }

                item.item.hq == 0 -> {
                    storage.stackNq += item.item.stack
                }

                item.item.hq == 1 -> {
                    storage.stackHq += item.item.stack
                }
            }
        }

        fun localize(key: String): String {
            val app = SightApplication.instance
            // Prefer the currently tracked context, fall back to the application context
            val context = app.activityTracker.currentActivity ?: app.applicationContext
            return ResourceUtil.ResourceHelper.resolveString(context, key, null)
        }
    }

    fun loadItemNames(itemList: List<ItemEntry>) {
        // Replaces the previous list with one item id per entry, in list order.
        itemNames = itemList.map { it.item.itemId }
    }
}
