package app.market

import app.image.ScheduleCallback
import app.model.InventoryModels

/** Retry of a failed gil move: reset and dismiss both move the same amount again. */
class RetryItemCallback(
    private val count: Int,
    private val giver: InventoryModels.InventoryItem,
    private val recipient: InventoryModels.InventoryItem,
    private val owner: RetainerItemController
) : ScheduleCallback {

    override fun onReset() {
        owner.moveItem(count, giver, recipient)
    }

    override fun onDismiss() {
        owner.moveItem(count, giver, recipient)
    }
}
