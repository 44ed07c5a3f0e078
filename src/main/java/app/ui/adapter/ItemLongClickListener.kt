/*
 * Long-press handler for one inventory row. It forwards its menu, entry and position to the owning
 * adapter's listener.
 */
package app.ui.adapter

import android.view.View
import app.model.InventoryModels
import app.ui2.ItemPopupMenu

class ItemLongClickListener(
    private val owner: RecycleBoxAdapter,
    private val item: ItemPopupMenu,
    private val host: InventoryModels.ItemEntry,
    private val position: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        owner.listener.onItemLongClicked(item, host, position)
        // Returning true consumes the long press.
        return true
    }
}
