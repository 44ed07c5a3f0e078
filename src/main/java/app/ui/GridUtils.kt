package app.ui

import android.widget.GridView
import app.model.InventoryModels.ItemEntry
import app.ui.adapter.ItemGridAdapter

/** Item grids inside list rows. */
object GridUtils {
    /**
     * Redraws the grid's item icons against the selected items; the grid's adapter already holds
     * that list, so only its check marks change.
     */
    @JvmStatic
    fun bindItems(grid: GridView, selectedItems: List<ItemEntry>) {
        val adapter = grid.adapter as? ItemGridAdapter ?: return
        adapter.notifyDataSetChanged()
    }
}
