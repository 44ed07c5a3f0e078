package app.ui.adapter

import android.view.View

/**
 * History selection state listener.
 *
 * @param parent Parent adapter
 * @param position Item position
 * @param holder View holder
 */
class SelectionClickListener2(
        val parent: MarketHistoryAdapter,
        val position: Int,
        val holder: MarketHistoryAdapter.MarketHistoryViewHolder
) : View.OnClickListener {

    /**
     * Toggles this position in checkedPositions, with buyLayout shown only while the position is
     * in the set.
     */
    override fun onClick(view: View) {
        val adapter = parent
        val h = holder

        val selected = adapter.checkedPositions.contains(position)
        val buyLayout = h.buyLayout

        if (!selected) {
            adapter.checkedPositions.add(position)
            buyLayout.visibility = View.VISIBLE
        } else {
            adapter.checkedPositions.remove(position)
            buyLayout.visibility = View.GONE
        }
    }
}
