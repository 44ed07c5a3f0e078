/*
 * Lets the user drag home menu items in any of the four directions, with swiping turned off. When
 * a drag starts, ItemTouchHelper calls onSelectedChanged to dim the item. It calls onMove to pass
 * the source and target positions to the move handler's swap listener. On drop, clearView restores
 * full opacity and scrolls back to the top.
 */
package app.ui.adapter

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

internal class ItemDragCallback(val dragState: HomeWidgetAdapter, val moveHandler: HomeGridMenuAdapter) : ItemTouchHelper.Callback() {
    /**
     * With swipe flags of 0, no swipe gesture starts, so onSwiped is not reached.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val position = viewHolder.bindingAdapterPosition
        // A negative position means the holder is no longer bound, so the swap is skipped;
        // returning true tells ItemTouchHelper the move was accepted either way.
        if (position >= 0) {
            moveHandler.itemSwapListener.onItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        }
        return true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val position = viewHolder.bindingAdapterPosition
        if (position >= 0) {
            viewHolder.itemView.alpha = 1.0f
            recyclerView.scrollToPosition(0)
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) viewHolder?.itemView?.alpha = 0.5f
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val rect = viewHolder.itemView
        val posX = rect.x + (rect.width / 2)
        if (posX < 0) {
            viewHolder.bindingAdapterPosition
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
