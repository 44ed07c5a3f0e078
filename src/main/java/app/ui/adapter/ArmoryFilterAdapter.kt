/*
 * Shows armory filter groups as rows, each holding a nested list of category icons. Binding a row
 * builds a fresh icon adapter whose highlight flag comes from comparing the group's key with
 * selectedPosition. Tapping a row reports the group's key, not its adapter position, through
 * FilterSelectListener. selectedPosition changes only from outside this class, so the highlight
 * moves only after the caller sets it and the rows are rebound.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model2.RankedRecord

class ArmoryFilterAdapter(val context: Context?, val listener: FilterSelectListener): BaseItemAdapter(ArrayList()) {
    interface FilterSelectListener {
        fun onFilterSelected(position: Int)
    }

    /**
     * One row's data: groupKey is both matched against selectedPosition and sent to the listener
     * on tap.
     */
    class FilterGroup(val groupKey: Int, val items: List<RankedRecord>)

    inner class FilterIconAdapter(val context: Context?): BaseItemAdapter(ArrayList()) {
        inner class FilterIconViewHolder(view: View): RecyclerView.ViewHolder(view)

        /**
         * Shared by every icon in this adapter, so a whole group is drawn in the active colour or
         * the base colour together.
         */
        var selected: Boolean = false

        override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
            return FilterIconViewHolder(LayoutInflater.from(context).inflate(R.layout.row_armory_chest_filter_icon, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val iconHolder = holder as? FilterIconViewHolder
            val record = items[position] as? RankedRecord
            // A holder of another type, or an item that is not a RankedRecord, is left unbound.
            if (iconHolder == null || record == null) return

            (iconHolder.itemView as QUANEFENAppIcon).run {
                // The glyph string is looked up by a name built from the record's label; a label X
                // gives the resource ICON_X.
                setText(ResourceUtil.getResourceId("string", "ICON_${record.label}"))
                setTextColor(ResourceUtil.getColor(this@FilterIconAdapter.context, if (!selected) {
                    "ItemCategoryIconBaseColor"
                } else {
                    "ItemCategoryIconActiveColor"
                }))
            }
        }
    }

    inner class FilterGroupViewHolder(parent: View): RecyclerView.ViewHolder(parent) {
        val iconList: RecyclerView = itemView.findViewById(R.id.recycler_icon_list)
        val separator: View = itemView.findViewById(R.id.view_separator)
    }

    /**
     * Starts at -1, so no group is highlighted until the caller stores a key here, unless a
     * group's key is itself -1.
     */
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.row_armory_chest_filter, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val groupHolder = holder as? FilterGroupViewHolder
        val filterGroup = items[position] as? FilterGroup
        if (groupHolder == null || filterGroup == null) return

        groupHolder.iconList.run {
            layoutManager = LinearLayoutManager(context)
            // A new icon adapter on every bind, so a recycled row never keeps the previous group's
            // icons or selection flag.
            val iconAdapter = FilterIconAdapter(this@ArmoryFilterAdapter.context)
            adapter = iconAdapter
            iconAdapter.run {
                // The group's icons are highlighted when it is the selected filter.
                selected = filterGroup.groupKey == selectedPosition
                notifyDataSetChanged()

                setItems(filterGroup.items)
            }
        }

        groupHolder.itemView.setOnClickListener {
            listener.onFilterSelected(filterGroup.groupKey)
        }
        // The separator is hidden only on the last row; with 3 groups, positions 0 and 1 show it
        // and position 2 does not.
        groupHolder.separator.visibility = if (position != items.size - 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
