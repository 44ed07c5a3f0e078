/*
 * Error dialog callback that retries deleteOrSellItem on the controller with exactly the arguments
 * captured at construction, whether the dialog is reset or dismissed. Refresh does nothing, so
 * that path ends without a retry.
 */
package app.market

import app.image.ScheduleCallback
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry

class SearchAction(
    private val owner: RetainerItemController,
    private val first: String,
    private val second: String,
    private val third: String,
    private val type: ItemEntry,
    private val page: Int,
    private val listener: InventoryItem,
) : ScheduleCallback {
    override fun onReset() { owner.deleteOrSellItem(first, second, third, type, page, listener) }
    override fun onRefresh() {}
    override fun onDismiss() { owner.deleteOrSellItem(first, second, third, type, page, listener) }
}
