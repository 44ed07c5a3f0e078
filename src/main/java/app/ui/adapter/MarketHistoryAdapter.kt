/*
 * Shows market sale records as RecyclerView rows. onCreateViewHolder inflates each row and caches
 * its views in MarketHistoryViewHolder, and onBindViewHolder fills in the price, stack, date and
 * buyer text from the record at that position. Positions listed in checkedPositions show the buyer
 * section. Each bind attaches a click listener built from the adapter, the position and the
 * holder.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import app.model.MarketItemHistory
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MarketHistoryAdapter(val context: Context) : BaseItemAdapter(ArrayList<Any>()) {
    /**
     * Positions whose buyer section is shown. The list is only read while binding, so a change
     * appears only after that row is bound again.
     */
    val checkedPositions = ArrayList<Int>()

    inner class MarketHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconHq: QUANEFENTextView = view.findViewById(R.id.icon_hq)
        val priceText: TextView = view.findViewById(R.id.txt_price)
        val stackText: TextView = view.findViewById(R.id.txt_stack)
        val dateText: TextView = view.findViewById(R.id.txt_date)
        val buyLayout: LinearLayout = view.findViewById(R.id.view_buy)
        val buyerText: TextView = view.findViewById(R.id.txt_buy_character)
        val divider: View = view.findViewById(R.id.divider)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int
    ) {
        val viewHolder = holder as MarketHistoryViewHolder
        // Every entry in items must be a MarketSaleRecord, or this cast throws.
        val item = items[i] as MarketItemHistory.MarketSaleRecord
        val price = NumberUtil.formatInt(item.sellPrice.toInt())
        val priceString = ResourceUtil.ResourceHelper.resolveString(
            context, "format_price_gil",
            listOf(price)
        )
        val stackString = item.stack.toString()
        val date = listOf(item.buyRealDate)
        val dateString = ResourceUtil.ResourceHelper.resolveTextWithDates(
            context, "format_market_date", null, date
        )
        val buyer = item.buyCharacterName
        val buyerString = ResourceUtil.ResourceHelper.resolveString(context, "p004_history_buyer",
            listOf(buyer))
        // INVISIBLE keeps the icon's space in the layout, so the row does not shift whether hq is
        // 1 or not.
        viewHolder.iconHq.visibility = if (item.hq == 1) View.VISIBLE else View.INVISIBLE
        viewHolder.priceText.text = priceString
        viewHolder.stackText.text = stackString
        viewHolder.dateText.text = dateString
        viewHolder.buyerText.text = buyerString
        val isChecked = checkedPositions.contains(i)
        // GONE removes the buyer section from the layout, so unchecked rows are shorter.
        viewHolder.buyLayout.visibility = if (isChecked) View.VISIBLE else View.GONE
        // The listener is replaced on each bind, so a recycled view always carries the one for its
        // current position i.
        viewHolder.itemView.setOnClickListener(SelectionClickListener2(this, i, viewHolder))
        // The last row has no divider
        val lastItem = items.size - 1
        // With 5 items, lastItem is 4, so only row 4 hides its divider.
        viewHolder.divider.visibility = if (i == lastItem) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(
        parent: RecyclerView,
        i: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_item_market_history, parent, false)
        return MarketHistoryViewHolder(view)
    }
}
