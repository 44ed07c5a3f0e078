/*
 * Backs a list of inventory entries mixed with section headers and tracks which row is selected.
 * replaceItems swaps in a new list and wipes the selection, including the caller's selectedItems
 * list, before asking the view to redraw. getView chooses by item kind: headers are inflated fresh
 * and disabled, while message rows become 68dp icons whose check mark follows selectedItems.
 * selectedView and selectedPosition are filled in as matching rows are drawn, not when an entry is
 * picked.
 */
package app.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import app.model.InventoryModels
import app.model4.ItemListBuilder
import app.ui2.ItemPopupMenu
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.icon.ItemIcon

/**
 * selectedItems is owned by the caller: replaceItems clears it in place, and getView reads it to
 * decide which rows show the check mark.
 */
class ItemSelectAdapter(
    val context: Context?,
    val listener: ItemActionListener,
    val selectedItems: MutableList<InventoryModels.ItemEntry>
) : BaseAdapter() {

    val items = ArrayList<ItemListBuilder.Item>()
    var selectedView: View? = null
    /**
     * -1 means no row is selected; replaceItems resets it, and getView sets it when a drawn row
     * matches a selected entry.
     */
    var selectedPosition = -1

    interface ItemActionListener {
        fun onItemClicked(item: InventoryModels.ItemEntry)
        fun onItemMenuRequested(menu: ItemPopupMenu, item: InventoryModels.ItemEntry)
    }

    fun replaceItems(newItems: ArrayList<ItemListBuilder.Item>?) {
        selectedPosition = -1
        selectedView = null
        selectedItems.clear()
        items.clear()
        // newItems must not be null; the !! throws only after the old items and selection have
        // already been cleared.
        items.addAll(newItems!!)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val item = getItem(position) as? ItemListBuilder.Item ?: return convertView
        return when (item) {
            is ItemListBuilder.HeaderItem -> {
                val headerView = LayoutInflater.from(context).inflate(R.layout.column_crystal, parent, false)
                val imageView = headerView.findViewById<ImageView>(R.id.img_element)
                // A result of -1 means the name resolved to no resource, and the image is then
                // left as inflated.
                val resId = ResourceUtil.getAttrResourceId(context, item.name)
                if (resId != -1) {
                    imageView.setImageResource(resId)
                }
                headerView.alpha = 1.0f
                headerView.isEnabled = false
                headerView
            }
            is ItemListBuilder.MessageItem -> {
                // convertView is reused only when its tag is a CommonItemIcon; otherwise a new
                // icon is built, and itemView stays null when context is null.
                val itemView = convertView?.takeIf { it.tag is CommonItemIcon }
                    ?: context?.let {
                        CommonItemIcon(it).apply {
                            // The 68dp edge is converted to pixels for the screen density and
                            // truncated, e.g. 68 × 2.0 gives 136 px.
                            val size = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                68f,
                                it.resources.displayMetrics
                            ).toInt()
                            layoutParams = RelativeLayout.LayoutParams(size, size)
                        }
                    }
                itemView?.tag = item.entry
                // A null itemView, or one that is not a CommonItemIcon, is returned without
                // binding.
                val itemIcon = itemView as? CommonItemIcon ?: return itemView
                itemIcon.apply {
                    this.viewState = ItemIcon.ViewMode.VIEW_MODE_USER_ITEM
                    this.itemIconData = ItemIcon.ItemIconFactory.create(item.entry, null)
                    // Entries whose stack is 0 are drawn at half opacity.
                    alpha = if (item.entry.item.stack == 0) 0.5f else 1.0f

                    val checkView = findViewById<ImageView>(R.id.img_check)
                    // an entry only matches once a selected view has been recorded
                    val isSelected = selectedItems.indexOfFirst {
                        // Matching is by catalogId only, so any selected entry with the same
                        // catalogId checks this row.
                        selectedView != null && it.item.catalogId == item.entry.item.catalogId
                    }
                    checkView?.visibility = if (isSelected != -1) View.VISIBLE else View.GONE

                    if (isSelected != -1) {
                        selectedView = this
                        selectedPosition = position
                    }

                    // Listeners are rebuilt on each bind so they hold this row's position and item
                    // rather than those of an earlier row the view showed.
                    setOnClickListener(ToggleBlockAction(this@ItemSelectAdapter, position, this, item))
                    setOnLongClickListener(
                        ItemLongClickHandler(
                            0,
                            this@ItemSelectAdapter,
                            ItemPopupMenu(this@ItemSelectAdapter.context, this),
                            item
                        )
                    )
                    isEnabled = true
                }
            }
            else -> convertView
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
