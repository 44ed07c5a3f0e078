/*
 * The item screen. Items arrive grouped by a String key, either with an index or on their own.
 * Retry errors require a ScheduleCallback.
 */
package app.ui.view

import app.image.ScheduleCallback
import app.model.InventoryModels

interface ItemActionListener : PurchaseView {
    fun onShowItemMap(index: Int, items: Map<String, List<InventoryModels.ItemEntry>>)
    fun onShowRetryError(error: Throwable, action: ScheduleCallback)
    fun onSelect(item: InventoryModels.ItemEntry)
    fun onShowItems(items: Map<String, List<InventoryModels.ItemEntry>>)
    fun setLoadingOverlayVisible(visible: Boolean)
}
