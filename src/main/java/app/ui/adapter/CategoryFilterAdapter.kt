/*
 * Shows item category filters as RecyclerView rows, each with an icon and a name, using the list
 * kept by BaseItemAdapter. onCreateViewHolder inflates each row, and onBindViewHolder fills it
 * from the ItemCategoryInfo at that position. Each row then gets an ActionClickListener that
 * carries the adapter and that filter.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import app.model2.ItemCategoryInfo
import app.ui2.ActionClickListener

class CategoryFilterAdapter(private val context: Context, val listener: OnCategoryFilterListener) : BaseItemAdapter(
    ArrayList<Any>()
) {
    private inner class CategoryFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconFilter: QUANEFENAppIcon = itemView.findViewById(R.id.icon_filter)
        val filterText: TextView = itemView.findViewById(R.id.txt_filter)

    }

    fun interface OnCategoryFilterListener {
        fun onFilterSelected(it: ItemCategoryInfo)
    }

    /**
     * If the holder is not a CategoryFilterViewHolder or the item is not an ItemCategoryInfo, the
     * row is left unbound and nothing is thrown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? CategoryFilterViewHolder
        val filter = items[position] as? ItemCategoryInfo ?: return
        if (vh == null) return

        // The icon is found by resource name, so an iconKey of "A" looks up the string resource
        // named "ICON_A".
        vh.iconFilter.setText(ResourceUtil.getResourceId("string", "ICON_" + filter.iconKey))

        vh.filterText.text = filter.name

        vh.itemView.setOnClickListener(ActionClickListener(29, this, filter))
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_item_list_category_filter, parent, false)
        return CategoryFilterViewHolder(view)
    }
}
