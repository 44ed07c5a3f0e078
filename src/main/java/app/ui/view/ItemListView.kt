package app.ui.view

import app.image.ScheduleCallback
import app.market.ItemListErrorAction
import app.market.ItemSearchErrorAction
import app.model.InventoryModels

interface ItemListView : PurchaseView {
    fun onShowListError(error: Throwable, action: ItemListErrorAction)
    fun onBack()
    fun onShowComparison(
        name: String,
        first: String,
        second: String,
        firstItem: InventoryModels.ItemEntry,
        secondItem: InventoryModels.ItemEntry
    )
    fun onShowSearchError(error: Throwable, action: ItemSearchErrorAction)
    fun onShowItemMap(items: Map<String, List<InventoryModels.ItemEntry>>)
    fun onShowDetail(title: String, subtitle: String, description: String, note: String, tags: List<String>)
    fun onShowItems(key: String, items: List<InventoryModels.ItemEntry>)
    fun onClear()
    /**
     * counts is a separate map; nothing in this signature requires its keys to match those of
     * items, so lookups may miss.
     */
    fun onShowItemMapWithCounts(items: Map<String, List<InventoryModels.ItemEntry>>, counts: Map<String, Int>)
    /**
     * Takes exactly two key and entry-list groups; a third group cannot be passed through this
     * call.
     */
    fun onShowGroups(
        index: Int,
        firstKey: String,
        firstItems: List<InventoryModels.ItemEntry>,
        secondKey: String,
        secondItems: List<InventoryModels.ItemEntry>
    )
    fun onShowError(error: Throwable, callback: ScheduleCallback, first: String, second: String)
    fun onShowRegion(first: List<Any?>, name: String, second: List<Any?>)
    fun searchTerm(query: String)
}
