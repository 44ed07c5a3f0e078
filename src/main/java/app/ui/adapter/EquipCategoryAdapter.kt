/*
 * Shows one row per CategoryGroup, each holding an expandable grid of that group's item entries,
 * or an icon frame when the group has no entries. Every bind builds a new ItemGridAdapter from the
 * shared spanCount, listener and selectedItems, so grid adapters are never reused between rows.
 * For an empty group the icon comes from items5, so items5 has to be filled before binding, or
 * empty rows show no new icon.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.InventoryModels
import app.model2.RankedRecord
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.io.Serializable

class EquipCategoryAdapter(
    val context: Context,
    val spanCount: Int,
    val listener: ItemGridAdapter.ItemListener,
    val selectedItems: List<InventoryModels.ItemEntry>
) : ItemListAdapter(arrayListOf<Any?>()) {

    /**
     * Looked up only for empty groups: the first record whose score equals the group's categoryId
     * and whose label is non-null wins.
     */
    var items5: List<RankedRecord> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryHolder(LayoutInflater
            .from(context)
            .inflate(R.layout.equip_slot_category_item_list, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        val holder = viewHolder as? CategoryHolder ?: return
        val group = items[pos] as? CategoryGroup ?: return

        // A fresh grid adapter per bind means selection state comes only from selectedItems, not
        // from a previous binding of this holder.
        val gridAdapter = ItemGridAdapter(context, spanCount, listener, selectedItems)
        holder.gridView.apply {
            expanded = true
            adapter = gridAdapter
        }
        group.items.let {
            if (it.isEmpty()) {
                // An empty category shows the icon of its matching record instead of the grid
                val record = items5.firstOrNull { candidate: RankedRecord ->
                    candidate.score == group.categoryId && candidate.label != null
                }
                // Example: categoryId 3 with no entries and a record with score 3 and label "X"
                // gives the string resource name "ICON_X"; with no match or an empty label,
                // emptyIcon keeps the text from its last binding.
                val label = record?.label
                if (!label.isNullOrEmpty()) {
                    val id = ResourceHelper.getResourceId("string", "ICON_" + label)
                    holder.emptyIcon.setText(id)
                }
            } else {
                gridAdapter.setItems(it)
            }
            // Visibility is set after both branches so a recycled holder switches cleanly between
            // grid and empty frame.
            holder.gridView.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            holder.emptyFrame.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            // The last row hides its separator; with four groups only position 3 does.
            holder.separator.visibility = if (pos == items.size - 1) View.GONE else View.VISIBLE
        }
    }

    inner class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gridView: ExpandableGridView = itemView.findViewById(R.id.expandable_items)
        val emptyFrame: RelativeLayout = itemView.findViewById(R.id.frame_empty)
        val emptyIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_empty)
        val separator: View = itemView.findViewById(R.id.view_separator)
    }

    /**
     * Serializable, so a group can be passed wherever Java serialization is used.
     */
    class CategoryGroup(
        val categoryId: Int,
        val items: List<InventoryModels.ItemEntry>,
    ) : Serializable
}
