/*
 * Shows a list of SearchResult sections as RecyclerView rows, each with a header and a grid of
 * ResourceEntry tiles. onCreateViewHolder inflates the row, and CategoryViewHolder sets up the
 * grid columns and routes header clicks to ActionClickListener. onBindViewHolder sets the title,
 * applies the collapsed state read from collapsedSections, and gives the grid a new
 * CategoryAdapter. Tile clicks go to ClickDispatcher with this adapter. columnCount is shared by
 * the grid setup and the tile divider logic.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.model2.ResourceEntry
import app.model4.SearchResult
import app.ui.click.ClickDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class CategoryListAdapter(
        val context: Context,
        val listener: CategoryClickListener?
) : BaseItemAdapter(ArrayList()) {
    /**
     * Loaded once when the adapter is built; a row is collapsed only if its category id is in this
     * list.
     */
    val collapsedSections: MutableList<Int> = SettingUtil.getCategorySectionClose()
    /**
     * Applied to a grid only when its view holder is created, but read again on every tile bind,
     * so changing it later makes existing grids and divider rows use different widths.
     */
    var columnCount =
            SightApplication.instance.applicationContext.resources.getInteger(R.integer.market_category_section)

    interface CategoryClickListener {
        fun onCategoryClick(item: ResourceEntry)
    }

    override fun onBindViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            position: Int
    ) {
        val holder = viewHolder as? CategoryViewHolder
        // A row item that is not a SearchResult gives null here, so the title is not set, the row
        // is shown expanded and its grid gets no entries.
        val items = this.items[position] as? SearchResult
        val categoryId = items?.detail?.id

        if (holder != null && categoryId != null) {
            holder.categoryId = categoryId
        }

        val categoryName = items?.detail?.title
        if (holder != null && categoryName != null) {
            holder.title.text = ResourceUtil.resolve(context, categoryName, null)
        }

        // A null id is never in the list, so such a row counts as expanded.
        val collapsed = collapsedSections.contains(categoryId)

        if (holder != null) {
            holder.setCollapsed(collapsed = collapsed)
        }

        // Each bind builds a new grid adapter, so no tiles carry over from the holder's previous
        // row.
        val categoryAdapter = CategoryAdapter(
                context = context
        )
        if (holder != null) {
            holder.gridView.adapter = categoryAdapter
            holder.gridView.setExpanded(true)
        }

        // The list is replaced and then notified, so the grid redraws with exactly this section's
        // entries.
        categoryAdapter.items.clear()
        categoryAdapter.items.addAll(items?.entries ?: emptyList())
        categoryAdapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(
                        R.layout.row_market_purchase_category_list_select,
                        parent,
                        false
                )
        return CategoryViewHolder(view)
    }

    inner class CategoryViewHolder(
            view: View
    ) : RecyclerView.ViewHolder(view) {
        var categoryId: Int = 0
        val title: TextView
        val gridView: ExpandableGridView
        val slideIcon: QUANEFENAppIcon
        val checkBox: AppCompatCheckBox

        init {
            val categoryLayout = view.findViewById<LinearLayout>(R.id.layout_category)
            title = view.findViewById(R.id.txt_category)
            gridView = view.findViewById(R.id.grid_category)
            gridView.setNumColumns(columnCount)
            slideIcon = view.findViewById(R.id.icon_slide)
            checkBox = view.findViewById(R.id.checkbox)
            categoryLayout.setOnClickListener(
                    ActionClickListener(2, this, this@CategoryListAdapter)
            )
        }

        /**
         * Collapsed shows the slide-down icon, unchecks the box and removes the grid from layout
         * with GONE; expanded does the opposite.
         */
        fun setCollapsed(collapsed: Boolean) {
            slideIcon.setText(if (collapsed) R.string.ICON_app_action_slidedown else R.string.ICON_app_action_slideup)
            checkBox.isChecked = !collapsed
            gridView.visibility = if (!collapsed) View.VISIBLE else View.GONE
        }
    }

    inner class CategoryAdapter(
            val context: Context
    ) : BaseAdapter() {
        val items = ArrayList<Any>()

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): Any = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
        ): View {
            // The cast is not checked, so any entry that is not a ResourceEntry throws here.
            val item = getItem(position = position) as ResourceEntry

            // A recycled tile view is reused, and every field below is set again so no old values
            // remain.
            val view = convertView ?: let {
                LayoutInflater.from(context)
                        .inflate(
                                R.layout.column_item_search_category_list,
                                parent,
                                false
                        )
            }

            // The tile background is a gradient between the colours resolved from the entry's meta
            // subtitle and uri.
            view.findViewById<RoundedCornersRelativeLayout>(R.id.view_icon_layout)?.setGradientColors(
                    ResourceUtil.getColor(context, item.meta.subtitle),
                    ResourceUtil.getColor(context, item.meta.uri)
            )
            // The icon glyph is looked up under the key "ICON_" followed by the entry name.
            view.findViewById<QUANEFENAppIcon>(R.id.icon_category)?.text =
                    ResourceUtil.resolve(context, "ICON_${item.name}", null)
            view.findViewById<TextView>(R.id.txt_category_name)?.text = item.label

            view.setOnClickListener(ClickDispatcher(24, this@CategoryListAdapter, item))
            val divider = view.findViewById<View>(R.id.divider)

            val count = count
            val columnCount = this@CategoryListAdapter.columnCount
            // With a column count of zero, this modulo throws.
            val remaining = count % columnCount

            // 마지막 행의 항목은 구분선을 숨긴다
            val bottomCheck = if (remaining == 0) count - columnCount else count - remaining
            // Example with 7 tiles and 3 columns: remaining is 1 and bottomCheck is 6, so
            // positions 0–5 show a divider and 6 does not. With 6 tiles, bottomCheck is 3, so
            // positions 3–5 hide it.
            divider?.visibility = if (bottomCheck > position) View.VISIBLE else View.GONE

            return view
        }
    }
}
