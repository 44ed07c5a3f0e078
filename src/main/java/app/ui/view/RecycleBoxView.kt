package app.ui.view

import app.model.InventoryModels
import app.image.ScheduleCallback

/** The recycle box screen, as RecycleItemHandler and its loaders drive it. */
interface RecycleBoxView : PurchaseView {
    /**
     * entry may be null; gil and count are not checked against items.
     */
    fun onItemsLoaded(items: List<InventoryModels.ItemEntry>, entry: InventoryModels.ItemEntry?, gil: Int, count: Int)
    fun onPurchaseError(t: Throwable, callback: ScheduleCallback?)
    fun setLoadingOverlayVisible(visible: Boolean)
}
