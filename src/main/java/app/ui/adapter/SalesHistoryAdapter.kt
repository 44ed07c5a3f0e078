/*
 * Binds market sales history rows in a RecyclerView, each showing the item icon, the name with an
 * optional HQ mark, the buyer, the purchase date and the price. onCreateViewHolder inflates
 * row_market_sales_history into a SalesHistoryHolder, which looks up its views once.
 * onBindViewHolder then fills those views from the item at that position. Only
 * ExtendedHistoryEntry items are drawn, and the last row hides its divider.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.icon.ItemIcon
import app.listeners.MiscUtils
import app.model.MarketItemHistory
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.CommonStainIcon
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class SalesHistoryAdapter(val context: Context) : BaseItemAdapter(items = MiscUtils.newEmptyList(context, "context")) {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as? SalesHistoryHolder
        // A row whose item is not an ExtendedHistoryEntry, or whose holder is of another type, is
        // left unbound.
        val item = items[position] as? MarketItemHistory.ExtendedHistoryEntry ?: return
        if (holder == null) return
        val common =  holder.itemIcon
        common.viewState = ItemIcon.ViewMode.VIEW_MODE_USER_ITEM
        // weight, groupId and stack are forced non-null, so a null in any of them throws during
        // binding. Both stain slots use the default stain color.
        common.itemIconData = ItemIcon.ItemIconData(imageUrl = item.icon,
                                                    stackSize = item.source.weight!!,
                                                    stains = listOf(CommonStainIcon.StainIconData(color = ResourceKeys.DEFAULT_STAIN), CommonStainIcon.StainIconData(color = ResourceKeys.DEFAULT_STAIN)),
                                                    categoryId = item.source.groupId!!,
                                                    amount = item.stack!!)
        val characterName = item.buyCharacterName
        val hq = item.hq == 1
        val itemName = item.source.title + ResourceKeys.NAME_SEPARATOR
        // The name always ends with the separator. The HQ mark is appended only when hq
        // equals 1.
        holder.itemNameText.text = itemName + (if (hq) context.getString(R.string.ICON_hq) else "")
        holder.characterText.text = characterName
        val date = ResourceUtil.resolveTextWithDates(context, "format_retainer_history_date", null, listOf(item.buyRealDate))
        holder.dateText.text = date
        // A missing sell price shows as 0, and the price is cut to Int before formatting.
        val price = ResourceUtil.resolveString(context, "format_price_gil", listOf(NumberUtil.formatInt(item.sellPrice?.toInt() ?: 0)))

        holder.priceText.text = price
        val data = this.items
        // Only the last row hides its divider: with 5 items, position 4 hides it and positions 0
        // to 3 show it.
        holder.divider.visibility = if (position == data.size - 1) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        return SalesHistoryHolder(view = LayoutInflater.from(context).inflate(R.layout.row_market_sales_history, parent, false)!!)
    }

    /**
     * Views are looked up once per holder, so binding does not search the view tree again.
     */
    class SalesHistoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemIcon: CommonItemIcon = view.findViewById(R.id.common_item_icon)
        val itemNameText: TextView = view.findViewById(R.id.txt_item)
        val dateText: TextView = view.findViewById(R.id.txt_date)
        val characterText: TextView = view.findViewById(R.id.txt_character)
        val priceText: TextView = view.findViewById(R.id.txt_price)
        val divider: View = view.findViewById(R.id.divider)
    }
}
