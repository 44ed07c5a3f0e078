/*
 * Lists ItemConfig entries for a market search. Each row shows a gradient category block, an icon
 * glyph and the item title. The colours and the icon are looked up by resource name from the
 * item's loader. The divider is hidden only on the last row; with 5 items, only position 4 has
 * none. Taps go to a ClickActionListener built with this adapter and the item.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model2.ItemConfig
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ClickActionListener

class MarketSearchAdapter(
    private val context: Context,
    val listener: ItemClickListener
): BaseItemAdapter(
    items = ArrayList()
) {

    /**
     * Callback through which a tapped row reports its ItemConfig.
     */
    interface ItemClickListener {

        fun onItemClick(
            config: ItemConfig
        )
    }

    //---------------------------------------------------------------------
    // ViewHolder
    //---------------------------------------------------------------------

    @Suppress("UNUSED")
    inner class MarketSearchViewHolder(
        view: View
    ): RecyclerView.ViewHolder(view) {

        /**
         * Block that receives the two-colour gradient.
         */
        val categoryView: RoundedCornersRelativeLayout = view.findViewById(R.id.view_category)
        val categoryIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_category)
        val itemText: QUANEFENTextView = view.findViewById(R.id.txt_item)
        /**
         * Line between rows, shown on every row but the last.
         */
        val divider: View = view.findViewById(R.id.divider)
    }

    //---------------------------------------------------------------------
    // ユーザーインタフェース(オーバーライド：RecyclerView.Adapter)
    //---------------------------------------------------------------------

    // セルの数
    override fun getItemCount(): Int = super.getItemCount()

    // View を生成する
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot stays false because RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.row_market_purchase_search_item,
            parent,
            false
        )
        return MarketSearchViewHolder(view)
    }

    // ViewHolder と データを関連づける
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder or item of an unexpected type returns silently, leaving the row's earlier
        // contents in place.
        val viewHolder = holder as? MarketSearchViewHolder
            ?: return
        // パラメータ
        val item = items[position] as? ItemConfig
            ?: return
        // 表示情報
        item.loader.meta.also { meta ->
            val category = meta.subtitle
            // meta.uri serves here as a second colour resource name, not as a location.
            val categoryIcon = meta.uri

            // The gradient runs from the subtitle's colour to the uri's colour.
            ResourceUtil.getColor(context, category).also { startColor ->
                val endColor = ResourceUtil.getColor(context, categoryIcon)
                viewHolder.categoryView.setGradientColors(startColor, endColor)
            }

            // The key is built from the loader name; a name "Weapon" gives "ICON_Weapon", resolved
            // with no arguments.
            ResourceUtil.resolveString(context, "ICON_${item.loader.name}", null).also {
                viewHolder.categoryIcon.text = it
            }

            viewHolder.itemText.text = item.title

            // A new listener replaces the one left on a recycled row.
            viewHolder.itemView.setOnClickListener(ClickActionListener(27, this, item))
        }

        // 区切り線
        viewHolder.divider.visibility = if (position != items.size - 1) View.VISIBLE else View.GONE
    }
}
