package app.ui.adapter

import android.view.View
import app.model.InventoryModels
import app.ui2.ItemPopupMenu

/**
 * Long press on an item icon: hands the item's popup menu and the item to the adapter's listener.
 * kind 0 is a row of ItemSelectAdapter, any other kind an icon of ItemGridAdapter.
 */
class ItemLongClickHandler(
    private val kind: Int,
    private val adapter: Any,
    private val menu: ItemPopupMenu,
    private val item: Any
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        when (kind) {
            0 -> {
                val entry = when (item) {
                    is app.model4.ItemListBuilder.MessageItem -> item.entry
                    else -> item as InventoryModels.ItemEntry
                }
                (adapter as ItemSelectAdapter).listener.onItemMenuRequested(menu, entry)
            }
            else -> {
                val listener = (adapter as ItemGridAdapter).listener ?: return true
                listener.onItemMenuRequested2(menu, item as InventoryModels.ItemEntry)
            }
        }
        // The press is consumed, so no click follows.
        return true
    }
}
