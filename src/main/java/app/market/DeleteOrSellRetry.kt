package app.market

import app.image.ScheduleCallback
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry

/** Retry of a failed delete or sale: reset and dismiss both send the same request again. */
class DeleteOrSellRetry(
    private val target: RetainerItemController,
    private val type: String,
    private val cid: String,
    private val storage: String,
    private val item: ItemEntry,
    private val deliveryMethod: Int,
    private val inventory: InventoryItem
) : ScheduleCallback {

    override fun onReset() {
        target.deleteOrSellItem(type, cid, storage, item, deliveryMethod, inventory)
    }

    override fun onDismiss() {
        target.deleteOrSellItem(type, cid, storage, item, deliveryMethod, inventory)
    }
}
