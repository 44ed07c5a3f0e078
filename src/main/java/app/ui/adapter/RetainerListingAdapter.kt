/*
 * Binds market listing rows for a retainer. Each row shows the item's icon, its title with an HQ
 * or masterpiece tag, a caution icon, and either a price breakdown or mannequin views chosen by
 * merchantState. Rows are diffed through DIFF_CALLBACK, so callers submit new lists instead of
 * notifying changes by hand. Two position markers, selectedPosition and activePosition, are read
 * in onBindViewHolder to set isSelected and isActivated on the row layout; setSelection changes
 * them and rebinds the old and new rows. Each bind installs fresh click and long-click handlers
 * built from this adapter and the row's item.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.icon.ItemIcon
import app.model.InventoryModels
import app.sqlcipher.ProtoUtil
import app.util.StringUtils
import app.ui2.ItemPopupMenu
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ClickActionListener
import util001.framework.init.ResourceKeys

/**
 * 用于渲染市场上架记录列表的核心适配器。
 * 包含点击处理和上下文菜单处理。
 */
class RetainerListingAdapter(
    val context: Context,
    val listener: OnListingActionListener
) : ListAdapter<InventoryModels.ItemEntry, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Row drawn with isSelected, or -1 for none; changed only by setSelection with isSelected
     * true.
     */
    var selectedPosition = -1
    /**
     * Row drawn with isActivated, or -1 for none; set by setSelection with isSelected false, and
     * ignored while it equals selectedPosition.
     */
    var activePosition = -1

    /**
     * Callbacks for a tap and for an opened menu on a row; the shown binding hands this adapter,
     * not the listener, to the row's click handlers.
     */
    interface OnListingActionListener {
        fun onItemClicked2(item: InventoryModels.ItemEntry)
        fun onItemMenuRequested2(menu: ItemPopupMenu, item: InventoryModels.ItemEntry)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_market_listing_retainer_items, parent, false)
        return ListingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ListingViewHolder.
        val viewHolder = holder as ListingViewHolder
        val item = getItem(position) ?: return

        viewHolder.itemIcon.apply {
            viewState = ItemIcon.ViewMode.VIEW_MODE_USER_ITEM
            itemIconData = ItemIcon.ItemIconFactory.create(item, null)
        }

        val rootLayout = viewHolder.layoutView
        // Selected wins over activated. With selectedPosition 3 and activePosition 5, row 3 is
        // selected, row 5 is activated and every other row is cleared; with both at 3, row 3 is
        // only selected.
        if (selectedPosition == -1 || selectedPosition != position) {
            if (activePosition != selectedPosition && activePosition != -1 && activePosition == position) {
                rootLayout.isActivated = true
                rootLayout.isSelected = false
            } else {
                rootLayout.isSelected = false
                rootLayout.isActivated = false
            }
        } else {
            rootLayout.isSelected = true
            rootLayout.isActivated = false
        }

        // Only the value 1 counts as set for either flag.
        val isMasterpiece = item.item.masterpiece == 1
        val isHighQuality = item.item.hq == 1

        // HQ takes precedence over the masterpiece tag
        val qualityTag = if (isHighQuality) {
            context.getString(R.string.ICON_hq) ?: ""
        } else if (isMasterpiece) {
            context.getString(R.string.ICON_masterpiece) ?: ""
        } else {
            ""
        }

        // With no quality tag the separator still ends the text.
        val displayName = "${item.config?.title}${ResourceKeys.SEPARATOR}$qualityTag"
        viewHolder.nameText.text = displayName

        val cautionInfo = item.itemDetails.tradable
        val showCaution = item.itemDetails.hqTradable
        // The caution icon shows when tradable is 0, or when hqTradable is 0 on an HQ item;
        // otherwise it is removed from layout.
        val showIcon = (cautionInfo == 0) || (showCaution == 0 && isHighQuality)
        val icon = if (showIcon) View.VISIBLE else View.GONE
        viewHolder.cautionIcon.visibility = icon

        val isExhibited = item.item.merchantState
        val breakdownView = viewHolder.breakdownView
        val mannequinImage = viewHolder.mannequinImage
        val mannequinStatus = viewHolder.mannequinStatusView

        // merchantState 2 replaces the price breakdown with the mannequin image and status; 1
        // keeps the prices and adds the image; any other value shows prices only.
        if (isExhibited == 2) {
            breakdownView.visibility = View.GONE
            mannequinImage.visibility = View.VISIBLE
            mannequinStatus.visibility = View.VISIBLE
        } else {
            breakdownView.visibility = View.VISIBLE
            val mannequinVis = if (isExhibited == 1) View.VISIBLE else View.GONE
            mannequinImage.visibility = mannequinVis
            mannequinStatus.visibility = View.GONE

            // A null price is shown as 0; the string is parsed with toInt, which throws on text
            // that is not a whole number.
            val unitPrice = item.item.sellPrice ?: "0"
            val formattedUnitPrice = NumberUtil.formatInt(unitPrice.toInt())
            viewHolder.unitPriceText.text = ResourceUtil.ResourceHelper.resolveString(
                context, "format_price_gil", StringUtils.formatArgument(formattedUnitPrice)
            )

            val stackSize = item.item.stack
            val formattedStack = NumberUtil.formatInt(stackSize.toInt())
            viewHolder.stackText.text = formattedStack

            // The total is computed in Int: for example, 1,200 gil times a stack of 5 gives 6,000,
            // and a product past Int.MAX_VALUE wraps around.
            val totalPrice = unitPrice.toInt() * stackSize.toInt()
            val formattedTotalPrice = NumberUtil.formatInt(totalPrice)
            viewHolder.totalPriceText.text = ResourceUtil.ResourceHelper.resolveString(
                context, "format_price_gil", StringUtils.formatArgument(formattedTotalPrice)
            )
        }

        // Handlers are rebuilt on every bind so a recycled row never keeps the item it showed
        // before.
        val clickListener = ClickActionListener(25, this, item)
        viewHolder.itemView.setOnClickListener(clickListener)
        // The menu is anchored to the row view and handed, with the item, to the long-click
        // handler.
        val popupMenu = ItemPopupMenu(context, viewHolder.itemView)
        val longClickHandler = LongClickDispatcher(5, this, popupMenu, item)
        viewHolder.itemView.setOnLongClickListener(longClickHandler)

        // The last row has no divider
        val dividerVisibility = if (position != itemCount - 1) View.VISIBLE else View.GONE
        viewHolder.divider.visibility = dividerVisibility
    }

    // Toggles the position: choosing the same row again clears it
    fun setSelection(position: Int, isSelected: Boolean) {
        // Both the new and the previous row are rebound so the old one drops its state. For
        // example, with selectedPosition 2, setSelection(4, true) sets it to 4 and rebinds rows 4
        // and 2; calling it again sets -1 and rebinds row 4 twice.
        if (!isSelected) {
            val oldActive = activePosition
            activePosition = if (oldActive != position) position else -1
            notifyItemChanged(position)
            notifyItemChanged(oldActive)
        } else {
            val oldSelected = selectedPosition
            selectedPosition = if (oldSelected != position) position else -1
            notifyItemChanged(position)
            notifyItemChanged(oldSelected)
        }
    }

    /**
     * Looks up each child view once when the row is inflated, so binds only read these fields.
     */
    inner class ListingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutView: ConstraintLayout = itemView.findViewById(R.id.view_layout)

        val itemIcon: CommonItemIcon = itemView.findViewById(R.id.common_item_icon)

        val nameText: TextView = itemView.findViewById(R.id.txt_item)

        val breakdownView: LinearLayout = itemView.findViewById(R.id.view_breakdown)

        val unitPriceText: TextView = itemView.findViewById(R.id.txt_unit_price)

        val stackText: TextView = itemView.findViewById(R.id.txt_stack_listed)

        val totalPriceText: TextView = itemView.findViewById(R.id.txt_total_price)

        val cautionIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_exhibit_caution)

        val mannequinImage: ImageView = itemView.findViewById(R.id.img_mannequin)

        val mannequinStatusView: LinearLayout = itemView.findViewById(R.id.view_mannequin_exhibit_status)

        val divider: View = itemView.findViewById(R.id.divider)
    }

    companion object {
        /** Rows are the same listing when their item ids match, and unchanged while the stack, price and listing state are. */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<InventoryModels.ItemEntry>() {
            override fun areItemsTheSame(oldItem: InventoryModels.ItemEntry, newItem: InventoryModels.ItemEntry): Boolean =
                oldItem.item.itemId == newItem.item.itemId

            // Fields not compared here, such as the hq flag or the title, do not trigger a rebind
            // when only they change.
            override fun areContentsTheSame(oldItem: InventoryModels.ItemEntry, newItem: InventoryModels.ItemEntry): Boolean =
                oldItem.item.stack == newItem.item.stack && oldItem.item.sellPrice == newItem.item.sellPrice &&
                    oldItem.item.merchantState == newItem.item.merchantState
        }
    }
}
