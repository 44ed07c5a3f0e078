/*
 * Shows a list of category sections, one row per item that is a SearchResult. Each row shows its
 * detail title and an always-expanded grid of that result's ResourceEntry list, drawn by the inner
 * CategoryListAdapter. Each grid cell paints its rounded background with a gradient, shows an icon
 * text resolved from the entry name, and reports taps to the optional outer listener.
 * onBindViewHolder creates a fresh grid adapter for every row it binds and fills it right away.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.ResourceEntry
import app.model4.SearchResult
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class CategorySelectAdapter(private val context: Context, val listener: OnCategoryClickListener?)
    : BaseItemAdapter(arrayListOf()) {

    /**
     * Inner class, so getView can reach the outer listener. Each instance keeps its own entry
     * list, which onBindViewHolder fills.
     */
    inner class CategoryListAdapter(private val context: Context) : BaseAdapter() {

        /**
         * Filled from outside. Any change must be followed by notifyDataSetChanged, as
         * onBindViewHolder does.
         */
        val items: ArrayList<ResourceEntry> = arrayListOf()

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        /**
         * Ids are just positions, so they do not follow an entry when the list changes.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var view = convertView
            // An item that is not a ResourceEntry returns convertView untouched, which may be
            // null.
            val entry = getItem(position) as? ResourceEntry ?: return view

            // A recycled cell is reused; a layout is inflated only when there is no cell to reuse.
            if (view == null) {
                val inflater = LayoutInflater.from(context)
                view = inflater.inflate(R.layout.column_item_search_category, parent, false)
            }

            // The gradient runs from the colour for meta.subtitle to the colour for meta.uri, both
            // taken from ResourceUtil.getColor.
            view?.findViewById<RoundedCornersRelativeLayout>(R.id.view_layout)?.run {
                // 色を設定する
                setGradientColors(
                        ResourceUtil.getColor(this@CategoryListAdapter.context, entry.meta.subtitle),
                        ResourceUtil.getColor(this@CategoryListAdapter.context, entry.meta.uri)
                        )
            }

            view?.findViewById<QUANEFENAppIcon>(R.id.icon_category)?.run {
                // For example, an entry named "weapon" resolves the string "ICON_weapon".
                val iconName = "ICON_${entry.name}"
                setText(ResourceUtil.resolveString(this@CategoryListAdapter.context, iconName, null))
            }

            // The click handler is set again on each getView, so a recycled cell reports its
            // current entry. With a null listener, taps do nothing.
            view?.setOnClickListener { listener?.onCategoryClick(entry) }

            return view
        }
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val categoryTitle = itemView.findViewById<TextView>(R.id.txt_category)
        val categoryGrid = itemView.findViewById<ExpandableGridView>(R.id.grid_category)

    }

    interface OnCategoryClickListener {
        fun onCategoryClick(entry: ResourceEntry)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_market_purchase_category_select, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? CategoryViewHolder
        // If the item is not a SearchResult, item is null. The title is then resolved with null
        // and the grid stays empty.
        val item = items[position] as? SearchResult

        viewHolder?.categoryTitle?.run {
            setText(ResourceUtil.resolveString(this@CategorySelectAdapter.context, item?.detail?.title, null))
        }

        viewHolder?.categoryGrid?.run {
            // A new adapter for each bind keeps a recycled row from showing the previous row's
            // entries.
            val adapter = CategoryListAdapter(this@CategorySelectAdapter.context)
            setAdapter(adapter)
            // グリッドを常に展開する
            setExpanded(true)

            // If entries is null, the new adapter stays empty.
            item?.entries?.let {
                adapter.items.clear()
                adapter.items.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }

    }
}
