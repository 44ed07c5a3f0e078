/*
 * Lays out stamps in labelled groups. Each row is a SightStampCategory whose label is shown above
 * a grid of its stamps. The stamps for a row come from itemsByPosition, keyed by the row's adapter
 * position, so that map must be rebuilt whenever items changes order or length. Each bind creates
 * a fresh StampListAdapter wired to the same StampSelectListener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.chat.stamp.Stamp

class StampGroupAdapter(val context: Context, val listener: StampSelectListener): BaseItemAdapter(ArrayList()) {
    interface StampSelectListener {
        fun onStampSelected(convertView: View, stamp: Stamp)
    }

    data class SightStampCategory(val key: Int, val labelText: String)

    class StampGroupViewHolder(parent: View): RecyclerView.ViewHolder(parent) {
        val groupLabel: TextView = itemView.findViewById(R.id.txt_stamp_group)
        val stampList: ExpandableGridView = itemView.findViewById(R.id.expandable_stamp_list)
    }

    var stampCategories: List<SightStampCategory> = ArrayList()

    /**
     * Keyed by adapter position, not by category key; a position with no entry gets an empty grid.
     */
    val itemsByPosition: LinkedHashMap<Int, List<Stamp>> = LinkedHashMap()

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return StampGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.row_stamp_group, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Hard casts: items must hold only SightStampCategory and holders must be
        // StampGroupViewHolder, or binding throws ClassCastException.
        val groupHolder = holder as StampGroupViewHolder
        val stampGroup = items[position] as SightStampCategory

        groupHolder.groupLabel.text = stampGroup.labelText
        groupHolder.stampList.run {
            setExpanded(true)

            adapter = StampListAdapter(this@StampGroupAdapter.context, listener).also { stampAdapter ->
                stampAdapter.stamps.run {
                    // Fills the new adapter's list with this position's stamps before notifying
                    // it.
                    clear()
                    itemsByPosition[position]?.let { stamps ->
                        addAll(stamps)
                    }
                }

                stampAdapter.notifyDataSetChanged()
            }
        }
    }
}
