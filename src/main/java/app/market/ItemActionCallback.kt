/*
 * A schedule callback that rebinds the same item and text on its owner after a reset or a dismiss;
 * a refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback
import app.model.InventoryModels

class ItemActionCallback(
    private val item: InventoryModels.ItemEntry,
    private val owner: FellowshipItemPresenter,
    private val text: String
) : ScheduleCallback {
    override fun onReset() {
        owner.bindItem(item, text)
    }

    override fun onRefresh() {}

    override fun onDismiss() {
        owner.bindItem(item, text)
    }
}
