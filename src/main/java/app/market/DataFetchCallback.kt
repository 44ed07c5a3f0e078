/*
 * Schedule callback that returns the item entry to the recycler when the schedule is reset or
 * dismissed; a refresh leaves it untouched.
 */
package app.market

import app.image.ScheduleCallback
import app.model.InventoryModels

class DataFetchCallback(
    private val categorySyncer: RecycleItemHandler,
    private val resultItem: InventoryModels.ItemEntry
) : ScheduleCallback {
    override fun onRefresh() {
    }

    override fun onReset() {
        categorySyncer.recycle(resultItem)
    }

    override fun onDismiss() {
        categorySyncer.recycle(resultItem)
    }
}
