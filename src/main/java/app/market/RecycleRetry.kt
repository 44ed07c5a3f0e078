package app.market

import app.image.ScheduleCallback
import app.model.InventoryModels

/** Retry of a failed recycle: reset and dismiss both recycle the same item again. */
class RecycleRetry(
    private val handler: RecycleItemHandler,
    private val item: InventoryModels.ItemEntry
) : ScheduleCallback {

    override fun onReset() {
        handler.recycle(item)
    }

    override fun onDismiss() {
        handler.recycle(item)
    }
}
