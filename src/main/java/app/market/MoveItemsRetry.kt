package app.market

import app.image.ScheduleCallback

/** Retry of a failed item move: reset and dismiss both send the same move again. */
class MoveItemsRetry(
    private val target: RetainerItemController,
    private val fromType: String,
    private val fromCid: String,
    private val fromStorage: String,
    private val toType: String,
    private val toCid: String,
    private val toStorage: String,
    private val itemIds: List<String>
) : ScheduleCallback {

    override fun onReset() {
        target.moveItems(fromType, fromCid, fromStorage, toType, toCid, toStorage, itemIds)
    }

    override fun onDismiss() {
        target.moveItems(fromType, fromCid, fromStorage, toType, toCid, toStorage, itemIds)
    }
}
