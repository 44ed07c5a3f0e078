/*
 * Fills market listing rows in a RecyclerView, showing each ItemEntry's quality flag, materia
 * count, unit price, stack, total price, registering town and divider. The total is sellPrice
 * times stack, raised by a tax rate from GameDataCache when the listener reports tax is on and
 * tinted by which case applies. The optional listener also decides whether rows get a click
 * handler.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.MiscUtils
import app.model.ItemDetail.ItemEntry
import app.util.StringUtils
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache
import unnamed.ClickActionListener

class MarketListingAdapter(
    val context: Context,
    val listener: MarketListingListener?
) : BaseItemAdapter(MiscUtils.newEmptyList(context, "context")) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val columnHolder = holder as MarketListingHolder
        val item = items[position] as ItemEntry
        // Only a flag of exactly 1 shows the icon; INVISIBLE rather than GONE keeps its space in
        // the row.
        if (item.hq == 1) {
            columnHolder.hqIcon.visibility = View.VISIBLE
        } else {
            columnHolder.hqIcon.visibility = View.INVISIBLE
        }

        // A materia count of zero or less leaves the field blank instead of showing 0.
        columnHolder.materiaText.text = if (item.materias > 0) item.materias.toString() else null

        columnHolder.unitPriceText.text = ResourceUtil.ResourceHelper.resolveString(
            context,
            "format_price_gil",
            StringUtils.wrapInList(NumberUtil.formatInt(item.sellPrice))
        )

        columnHolder.stackText.text = item.stack.toString()

        val isTaxApplied = listener != null && listener.isTaxApplied()
        // Tax is added on top of this product, truncated to a whole number: with a total of 1000
        // and a tax value of 5, 1000 * 5 / 100.0 = 50.0 and the row shows 1050, while a total of
        // 999 gives 49.95, cut to 49.
        var totalPrice = item.sellPrice * item.stack
        val color: String?

        if (isTaxApplied) {
            // Include the market tax in the total price
            totalPrice += (totalPrice.toLong() * GameDataCache.instance.getGameIdByName("MARKET_TAX_COMPANION") / 100.0).toInt()
            // The gold color marks a taxed total; the other color name is used untaxed.
            color = "MarketCategoryButtonBgBtmGoldColor"
        } else {
            color = "ItemCommonTxtGilColor"
        }

        columnHolder.totalPriceText.text = ResourceUtil.ResourceHelper.resolveString(
            context,
            "format_price_gil",
            StringUtils.wrapInList(NumberUtil.formatInt(totalPrice))
        )
        columnHolder.totalPriceText.setTextColor(
            ResourceUtil.ResourceHelper.getColor(
                context,
                color!!
            )
        )

        // A town id with no label in the cache hides the icon; otherwise the label's value names
        // the theme attribute that supplies the image.
        val attributeValue = GameDataCache.instance.findGameLabelById(item.registerTown)

        if (null == attributeValue) {
            columnHolder.townIcon.visibility = View.INVISIBLE
        } else {
            columnHolder.townIcon.setImageResource(
                ResourceUtil.ResourceHelper.getAttrResourceId(
                    context,
                    attributeValue!!.value
                )
            )
            columnHolder.townIcon.visibility = View.VISIBLE
        }

        // Every row except the last shows its divider.
        columnHolder.divider.visibility = if (position != items.size - 1) View.VISIBLE else View.GONE

        // Without a listener rows get no click handler; otherwise 24, this adapter and the item
        // are handed to ClickActionListener.
        if (null != listener) {
            columnHolder.itemView.setOnClickListener(ClickActionListener(24,
                this, item))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_item_market_listing, parent, false)
        return MarketListingHolder(view)
    }

    /**
     * isTaxApplied is queried on each bind, so a change in its answer shows only once rows are
     * rebound.
     */
    interface MarketListingListener {
        fun onItemClick(item: ItemEntry)

        fun isTaxApplied(): Boolean

        fun onSelectionChanged(isSelectedAll: Boolean)
    }

    /**
     * Looks up each row view once when the holder is created, so binds only set values.
     */
    inner class MarketListingHolder(view: View) : RecyclerView.ViewHolder(view) {

        val hqIcon: QUANEFENTextView = itemView.findViewById(R.id.icon_hq)
        val materiaText: TextView = itemView.findViewById(R.id.txt_materia)
        val unitPriceText: TextView = itemView.findViewById(R.id.txt_unit_price)
        val stackText: TextView = itemView.findViewById(R.id.txt_stack)
        val totalPriceText: TextView = itemView.findViewById(R.id.txt_total_price)
        val townIcon: ImageView = itemView.findViewById(R.id.img_town)
        val divider: View = itemView.findViewById(R.id.divider)
    }
}
