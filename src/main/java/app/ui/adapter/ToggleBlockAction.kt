package app.ui.adapter

import android.view.View
import app.model4.ItemListBuilder

/**
 * Tap on an item of ItemSelectAdapter: the row becomes the selected one and the listener gets
 * the item.
 */
class ToggleBlockAction(
    private val adapter: ItemSelectAdapter,
    private val position: Int,
    private val view: View,
    private val item: ItemListBuilder.MessageItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.selectedView = view
        adapter.selectedPosition = position
        adapter.listener.onItemClicked(item.entry)
        adapter.notifyDataSetChanged()
    }
}
