/*
 * Fills each row of a list of favourite market items with an icon and up to two dye swatches, the
 * item name with an HQ mark, a watch price, a match/listing count pair and a notification icon.
 * The adapter is a ListAdapter diffed by FavoriteMarketItem.DIFF_CALLBACK, so callers change the
 * rows by submitting lists. onCreateViewHolder inflates a row and caches its views in
 * FavoriteViewHolder. onBindViewHolder then looks up catalog data through GameDataLoader and
 * notice times through MarketDao on every bind. The favourite flag, taps and long presses all go
 * to the Listener2 passed in.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.CommonStainIcon
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.database.GameDataLoader
import app.database.MarketDao
import app.icon.ItemIcon
import app.model.Catalog
import app.model.FavoriteMarketItem
import app.ui2.ItemPopupMenu
import util001.framework.init.ResourceKeys

class MarketFavoriteAdapter(private val context: Context, val listener: Listener2): ListAdapter<FavoriteMarketItem, RecyclerView.ViewHolder>(
        FavoriteMarketItem.DIFF_CALLBACK) {

    /**
     * Read on each bind, so a row redrawn after the notice times changed shows the new ones.
     */
    private val checkTimes: List<Int> get() = MarketDao.loadCheckTimes() ?: emptyList()

    /**
     * The adapter keeps no favourite state of its own, so isFavorite is asked again for every row
     * bound.
     */
    interface Listener2 {
        fun isFavorite(catalogId: Int): Boolean
        fun onItemClick(item: FavoriteMarketItem)
        fun showItemMenu(menu: ItemPopupMenu, item: FavoriteMarketItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return FavoriteViewHolder(LayoutInflater.from(context).inflate(R.layout.row_market_favorite, parent, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int) {
        val holder = viewHolder as FavoriteViewHolder
        val item = getItem(index)
        // The favourite's catalog item: its game data row and its dyes.
        val catalogItem = GameDataLoader.loadSortedEntries(listOf(Catalog.EntryKey(item!!.catalogId!!)))[0]
        val itemConfig = catalogItem.itemDetails
        if (item != null) {
            // アイコン
            holder.itemIcon.viewState = ItemIcon.ViewMode.VIEW_MODE_CATALOG_ITEM
            // お気に入りか否か
            val isFavorite = listener.isFavorite(item.catalogId!!)

            // These flags decide which swatches get a color; a swatch whose flag is false is given
            // an empty color even if a dye was found.
            var isColored1: Boolean
            var isColored2: Boolean

            // 染色
            var color1 = ""
            var color2 = ""
            // Missing dye entries leave the color empty, so an item with one dye gets color2 = "".
            catalogItem.stains?.let {
                color1 = it.getOrNull(0)?.color ?: ""
                color2 = it.getOrNull(1)?.color ?: ""
            }

            // For a dye item, the first swatch shows the dye's own unit color and the second stays
            // blank.
            if (itemConfig.category == ItemIcon.CATEGORY_STAIN) {
                val stainUnit = GameDataLoader.loadUnitById(itemConfig.categoryArg)
                if (stainUnit != null) {
                    color1 = stainUnit.color ?: ""
                }
                isColored1 = true
                isColored2 = false
            } else {
                // 染色が存在するか否か
                isColored1 = itemConfig.stain >= 1
                isColored2 = itemConfig.stain == 2
            }

            // The same matchFlag is passed as loadPalette to both swatches.
            val matchFlag = ItemIcon.isMatch(
                color1, color2,
                GameDataLoader.isStainAvailable(itemConfig.key))
            val stain1 = CommonStainIcon.StainIconData(color = if (isColored1) color1 else "", showLongPressDetail = false, loadPalette = matchFlag)
            val stain2 = CommonStainIcon.StainIconData(color = if (isColored2) color2 else "", showLongPressDetail = false, loadPalette = matchFlag)

            // アイコンの設定
            holder.itemIcon.itemIconData = ItemIcon.ItemIconData(
                item.icon,
                itemConfig.stackSize!!,
                listOf(stain1, stain2),
                itemConfig.category!!,
                0,
                0,
                false,
                isFavorite
            )
        }

        // アイテム名 (品質1はHQ)
        holder.itemName.text = itemConfig.name + " " + (if (item.hq == 1) context.getString(R.string.ICON_hq) else "")

        // 見張り価格
        if (item.watchPrice != null && item.watchPrice!! >= 1) {
            holder.watchPrice.text = ResourceHelper.resolveString(context, "format_lower_gil", listOf(NumberUtil.formatInt(item.watchPrice!!)))
        } else {
            holder.watchPrice.text = ResourceHelper.resolveString(context, "format_unknown_gil", null)
        }

        // 一致数、出品数
        val matchCount = item.matchCount ?: 0
        val exhibitionCount = item.exhibitionCount ?: 0

        // 一致数
        val textColor: String
        // Both counts zero hides the number and uses the base color. Any match uses the limit
        // color. Zero matches with listings shows "0" in the none color, so matchCount 0 and
        // exhibitionCount 3 shows 0/3.
        if (matchCount < 1 && exhibitionCount < 1) {
            // 見張り数、出品数0は空欄
            holder.matchCountText.visibility = View.INVISIBLE
            textColor = "ItemSearchNumTxtBaseColor"
        } else {
            if (matchCount >= 1) {
                // From 11 upward, a fixed over-limit string replaces the number.
                if (matchCount >= 11) {
                    holder.matchCountText.setText(R.string.format_market_match_over_number)
                } else {
                    holder.matchCountText.text = ResourceHelper.resolveString(context, "format_market_list_numerator", listOf(item.matchCount.toString()))
                }
                holder.matchCountText.visibility = View.VISIBLE
                textColor = "ItemSearchNumTxtLimitColor"
            } else {
                holder.matchCountText.text = ResourceHelper.resolveString(context, "format_market_list_numerator", listOf(matchCount.toString()))
                holder.matchCountText.visibility = View.VISIBLE
                textColor = "ItemSearchNumTxtNoneColor"
            }
        }
        holder.matchCountText.setTextColor(ResourceHelper.getColor(context, textColor))

        // 区切り
        if (matchCount >= 1 || exhibitionCount >= 1) {
            holder.delimiterText.setText(R.string.format_data_fraction)
            holder.delimiterText.visibility = View.VISIBLE
        } else {
            holder.delimiterText.visibility = View.INVISIBLE
        }

        // 出品数
        if (exhibitionCount < 0) {
            holder.exhibitionCountText.setText(R.string.format_data_unknown_number)
        } else if (exhibitionCount >= 11) {
            holder.exhibitionCountText.setText(R.string.format_market_list_over_number)
        } else {
            holder.exhibitionCountText.text = ResourceHelper.resolveString(context, "format_market_list_denominator", listOf(exhibitionCount.toString()))
        }

        // リストクリック
        holder.itemView.setOnClickListener { listener.onItemClick(item) }

        // プッシュ通知設定
        holder.notificationIcon.let {
            // A null notify counts as off. When notify is on but no notice times are stored, the
            // alert icon is shown instead of the on icon.
            if (item.notify != true) {
                it.setText(R.string.ICON_app_schedule_push_off)
                it.setTextColor(ResourceHelper.getColor(context, "CommonIconDisableColor"))
            } else if (checkTimes.isNotEmpty()) {
                it.setText(R.string.ICON_app_schedule_push_on)
                it.setTextColor(ResourceHelper.getColor(context, "CommonIconBaseColor"))
            } else {
                it.setText(R.string.ICON_app_market_notification_alert)
                it.setTextColor(ResourceHelper.getColor(context, ResourceKeys.ALERT_ICON_COLOR))
            }
        }

        // ロングクリック
        val itemMenu = ItemPopupMenu(context, holder.itemView).apply {
            favoriteItem.setVisible(true)
            favoriteDelItem.setVisible(true)
        }
        holder.itemView.setOnLongClickListener {
            listener.showItemMenu(itemMenu, item)
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }
    }


    /**
     * Looks up the row's views once per inflated row, so later binds reuse them without calling
     * findViewById.
     */
    inner class FavoriteViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val itemIcon: CommonItemIcon = view.findViewById(R.id.common_item_icon)
        val itemName: QUANEFENTextView = view.findViewById(R.id.txt_item)
        val layout: LinearLayout = view.findViewById(R.id.layout_watch_price)
        val watchPrice: QUANEFENTextView = view.findViewById(R.id.txt_watch_price)
        val matchCountText: QUANEFENTextView = view.findViewById(R.id.txt_watch_cnt)
        val delimiterText: QUANEFENTextView = view.findViewById(R.id.txt_delimiter)
        val exhibitionCountText: QUANEFENTextView = view.findViewById(R.id.txt_display_cnt)
        val notificationIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_notification)
        val lineUnderMarketFavorite: View = view.findViewById(R.id.line_under_marke_favorite)
    }
}
