/*
 * Shows inventory entries as RecyclerView rows, each with an icon, a name carrying a quality
 * marker, either a discarded tag or a sell price depending on merchant state, and a separator. Two
 * position fields track one selected row and one activated row. updateSelection toggles them and
 * requests rebinds of the old and new rows. onBindViewHolder then reads them to set the row
 * layout's state. Taps forward the entry and its bind-time position to the listener, and long
 * presses go through an ItemLongClickListener built with a new ItemPopupMenu on every bind.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.icon.ItemIcon
import app.model.InventoryModels.ItemEntry
import app.ui2.ItemPopupMenu
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class RecycleBoxAdapter(
        val context: Context,
        val listener: ItemClickListener
) : ItemListAdapter(ArrayList<Any>()) {

    /**
     * Adapter position of the selected row, or -1 when no row is selected.
     */
    var selectedPosition: Int = -1
    /**
     * Adapter position of the activated row, or -1 when none; shown only when it differs from
     * selectedPosition.
     */
    var activatedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_recycle_box, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as? ItemViewHolder
        // Items that are not ItemEntry are left unbound, so the recycled row keeps whatever it
        // last displayed.
        val entry = items[position] as? ItemEntry ?: return
        if (itemHolder == null) return

        // Item icon
        itemHolder.itemIcon.let {
            it.viewState = ItemIcon.ViewMode.VIEW_MODE_USER_ITEM
            it.itemIconData = ItemIcon.ItemIconFactory.create(entry, null)
        }

        // Item selected
        itemHolder.itemLayout.let {
            // Selection wins over activation, so the two states are never both set. For example,
            // with selected=3 and activated=3, row 3 is only selected; with selected=3 and
            // activated=5, row 5 is activated.
            if (selectedPosition != -1 && selectedPosition == position) {
                it.isSelected = true
                it.isActivated = false
            } else if (activatedPosition != selectedPosition && activatedPosition != -1 && activatedPosition == position) {
                it.isActivated = true
                it.isSelected = false
            } else {
                it.isSelected = false
                it.isActivated = false
            }
        }

        // Item name
        val itemNameSuffix = when {
            // hq is checked first, so an item with both hq and masterpiece set to 1 gets the HQ
            // marker. With neither set, the placeholder is replaced by an empty string and
            // disappears from the name.
            entry.item.hq == 1 -> context.getString(R.string.ICON_hq)
            entry.item.masterpiece == 1 -> context.getString(R.string.ICON_masterpiece)
            else -> ""
        }
        val itemName = entry.itemDetails.name.replace(ResourceKeys.ICON_PLACEHOLDER, itemNameSuffix)
        itemHolder.itemNameText.text = itemName

        // The colour attribute is looked up by name in the current theme on every bind.
        val itemNameDiscardedBgResId = ResourceUtil.ResourceHelper.getAttrResourceId(context, "ItemListBgAlertColor")
        itemHolder.discardedItemText.let {
            it.background?.let { drawable ->
                // Tint the "item_tint" layer when the background is layered, otherwise the whole drawable
                val mutated = drawable.mutate()
                val mutableDrawable = (mutated as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: mutated
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other views sharing the same drawable.
                DrawableCompat.setTint(mutableDrawable, ContextCompat.getColor(context, itemNameDiscardedBgResId))
                it.invalidate()
            }
        }

        // merchantState 0 shows the discarded tag and 1 shows the sell price; any other value
        // hides both.
        itemHolder.discardedItemText.visibility = if (entry.item.merchantState == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Sell price
        val sellPriceFormatted = ResourceUtil.ResourceHelper.resolveString(context, "format_price_gil", listOf(NumberUtil.formatInt(entry.item.sellPrice?.toInt() ?: 0)))
        // A null sellPrice is shown as 0, and toInt truncates the value before it is formatted.
        itemHolder.sellPriceText.text = sellPriceFormatted
        itemHolder.sellPriceText.visibility = if (entry.item.merchantState == 1) View.VISIBLE else View.GONE

        // Separator
        itemHolder.separatorView.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE

        // Click Listeners
        val clickListener = View.OnClickListener {
            // Reports the position captured at bind time, not the holder's current adapter
            // position.
            listener.onItemClicked(entry, position)
        }
        val popupMenu = ItemPopupMenu(context, itemHolder.itemView)
        val longClickListener = ItemLongClickListener(this, popupMenu, entry, position)
        itemHolder.itemView.let {
            it.setOnClickListener(clickListener)
            it.setOnLongClickListener(longClickListener)
        }
    }

    /**
     * When isSelectedState is true the call toggles selectedPosition, otherwise activatedPosition.
     * Example: with selected=2, a call with (5, true) sets it to 5 and rebinds rows 5 and 2;
     * calling (5, true) again sets it back to -1.
     */
    fun updateSelection(position: Int, isSelectedState: Boolean) {
        if (isSelectedState) {
            val oldPosition = selectedPosition
            selectedPosition = if (oldPosition != position) position else -1
            this.notifyItemChanged(position)
            this.notifyItemChanged(oldPosition)
        } else {
            val oldPosition = activatedPosition
            activatedPosition = if (oldPosition != position) position else -1
            this.notifyItemChanged(position)
            this.notifyItemChanged(oldPosition)
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binds do not repeat the
     * findViewById calls.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemLayout: ConstraintLayout = view.findViewById(R.id.view_layout)
        val itemIcon: CommonItemIcon = view.findViewById(R.id.common_item_icon)
        val itemNameText: TextView = view.findViewById(R.id.txt_item)
        val sellPriceText: TextView = view.findViewById(R.id.txt_sell_price)
        val discardedItemText: TextView = view.findViewById(R.id.txt_discarded_item)
        val separatorView: View = view.findViewById(R.id.view_separator)
    }

    interface ItemClickListener {
        fun onItemClicked(item: ItemEntry, position: Int)
        fun onItemLongClicked(menu: ItemPopupMenu, item: ItemEntry, position: Int)
    }
}
