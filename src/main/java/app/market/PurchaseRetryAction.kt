/*
 * Retries an item merge. Both reset and dismiss call mergeItems with the same three strings and
 * two items, while refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback
import app.model.InventoryModels

class PurchaseRetryAction(
    private val firstItem: InventoryModels.ItemEntry,
    private val secondItem: InventoryModels.ItemEntry,
    private val target: RetainerItemController,
    private val first: String,
    private val second: String,
    private val third: String
) : ScheduleCallback {

    override fun onReset() {
        target.mergeItems(first, second, third, firstItem, secondItem)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        target.mergeItems(first, second, third, firstItem, secondItem)
    }
}
