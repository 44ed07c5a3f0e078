/*
 * Shows market catalog items in a ListAdapter that diffs rows with CatalogItem.diffCallback, while
 * favourite state, watched prices and user actions come from a MarketActions implementation. Each
 * bind asks the listener for the row's favourite flag and tracked price, fills the icon, name,
 * count and price views, and attaches fresh click and long-click handlers. The long-click handler
 * gets a popup menu built for that row together with the same tracked-price entry used for the
 * price text.
 */
package app.ui.adapter

import activity.tracker.GameDataCache
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.icon.ItemIcon
import app.model.Catalog.CatalogItem
import app.model.FavoriteMarketItem
import app.ui.click.ClickDispatcher
import app.ui2.ItemPopupMenu
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MarketPurchaseAdapter(
    private val context: Context,
    val listener: MarketActions
) : ListAdapter<CatalogItem, RecyclerView.ViewHolder>(CatalogItem.diffCallback) {

    // --- 1. 事件委派介面 ---
    interface MarketActions {
        /**
         * The adapter keeps no favourite or price state of its own; isFavorite and findPrice are
         * queried on every bind, keyed by the entry's key.
         */
        fun isFavorite(catId: Int): Boolean
        fun findPrice(catId: Int): FavoriteMarketItem?
        fun onItemSelected(item: CatalogItem)
        fun onItemActionRequested(
            popupMenu: ItemPopupMenu,
            sourceItem: CatalogItem,
            favoriteItem: FavoriteMarketItem?
        )
    }

    // ViewHolder struct
    inner class MarketItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemIcon: CommonItemIcon = itemView.findViewById(R.id.common_item_icon)
        val itemName: TextView = itemView.findViewById(R.id.txt_item)
        val countText: TextView = itemView.findViewById(R.id.txt_count)
        val priceLayout: LinearLayout = itemView.findViewById(R.id.layout_watch_price)
        val priceText: QUANEFENTextView = itemView.findViewById(R.id.txt_watch_price)
        val divider: View = itemView.findViewById(R.id.divider)
    }

    init {
        GameDataCache.getGameIdByName("ITEM_CATEGORY_STAIN")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(
            R.layout.row_market_purchase_category_item,
            parent,
            false
        )
        return MarketItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of another type, or an empty list, leaves the row unbound.
        if (holder !is MarketItemViewHolder) return
        if (itemCount < 1) return

        val listItem = getItem(position)


        // --- 1. item data bind
        holder.itemIcon.viewState = ItemIcon.ViewMode.VIEW_MODE_CATALOG_ITEM

        val isFavorite = listener.isFavorite(listItem.entry.key)

        val viewData = ItemIcon.ItemIconFactory.create(
            sourceItem = listItem,
            favType = null,
            isFavorite = isFavorite
        )
        holder.itemIcon.itemIconData = viewData

        // --- 2. 文字渲染 ---

        holder.itemName.text = listItem.itemDetails.name


        // The entry count is passed as a string argument to the p002_header_items template.
        val rowCount = listItem.entry.count.toString()
        val countText = ResourceUtil.ResourceHelper.resolveString(
            context,
            "p002_header_items",
            listOf(rowCount)
        )
        holder.countText.text = countText

        // --- 3. 價格資料規劃 ---
        val catId = listItem.entry.key
        // findPrice is called once per bind and its result drives both the price text and the
        // popup's delete entry, so the two stay consistent for the row.
        val favoriteItem = listener.findPrice(catId)


        // No tracked entry hides the whole price row; a tracked entry with watchPrice null or
        // below 1 shows format_unknown_gil, so 0 reads as unknown while 1500 goes through
        // NumberUtil.formatInt into format_lower_gil.
        if (favoriteItem != null) {
            holder.priceLayout.visibility = View.VISIBLE
            val watchPrice = favoriteItem.watchPrice

            if (watchPrice == null || watchPrice < 1) {
                holder.priceText.text = ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "format_unknown_gil",
                    null
                )
            } else {
                holder.priceText.text = ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "format_lower_gil",
                    listOf(NumberUtil.formatInt(watchPrice))
                )
            }
        } else {
            holder.priceLayout.visibility = View.GONE
        }
        // --- 4. Event ---
        holder.itemView.setOnClickListener(
            ClickDispatcher(23, this, listItem)
        )

        // --- 5. 長按攔截與 ActionMenuPopup ---
        val popupMenu =
            ItemPopupMenu(
                context,
                holder.itemView
            )

        // 判斷是否含有追蹤資料，動態開啟 favoriteDelItem
        val isTracking = favoriteItem != null

        // A new popup is built on every bind; the favourite entry is always shown and the delete
        // entry only when findPrice returned a tracked item.
        popupMenu.favoriteItem.isVisible = true
        popupMenu.favoriteDelItem.isVisible = isTracking

        // The handler captures this adapter, the row's popup, item and tracked entry at bind time,
        // so a later price change reaches it only after the row is bound again.
        holder.itemView.setOnLongClickListener(
            AlarmLongClickListener(
                this@MarketPurchaseAdapter,
                popupMenu, listItem, favoriteItem
            )
        )
    }
}
