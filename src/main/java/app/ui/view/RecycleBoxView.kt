package app.ui.view

import app.model.InventoryModels
import app.image.ScheduleCallback

interface RecycleBoxView : PurchaseView {
    /**
     * selected may be null; currentIndex and totalCount are not checked against items.
     */
    fun onShowItems(items: List<InventoryModels.ItemEntry>, selected: InventoryModels.ItemEntry?, currentIndex: Int, totalCount: Int)
    fun onShowError(error: Throwable, callback: ScheduleCallback)
}
