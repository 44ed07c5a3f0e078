/*
 * Binds market listings into RecyclerView rows for picking a retainer, each row showing an icon, a
 * name, a listing count, a town image, an expiry and a notification bell. onCreateViewHolder
 * inflates the row and RetainerViewHolder caches its views. onBindViewHolder reads items[position]
 * as a MarketListing and puts the row into either a loading state or a filled state. Each bind
 * also attaches a click handler and a long-click handler, the latter carrying a RetainerMenu built
 * for that row. sortMode is shared state read during binding, so a change shows only after rows
 * are rebound.
 */
package app.ui.adapter

import activity.tracker.GameDataCache
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.MiscUtils
import app.model4.MarketListing
import app.ui2.RetainerMenu
import app.util.StringUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class RetainerSelectAdapter(
    val context: Context,
    val listener: RetainerSelectListener
) : BaseItemAdapter(MiscUtils.newEmptyList(context, "context")) {

    /**
     * Compared with a listing's targetPrice on bind; an equal count is drawn in the full-count
     * color.
     */
    val maxExhibits: Int = GameDataCache.instance.getGameIdByName("MARKET_EXHIBIT_MAX")

    /**
     * Only the value "disable" changes binding: a notifying listing then shows the alert bell in
     * the alert color instead of the push-on icon.
     */
    var sortMode: String = ""

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as? RetainerViewHolder
        // The icon name is this prefix plus the listing count, so a count of 3 gives
        // "storage_retainer3", looked up as "ICON_storage_retainer3"; a null item appends "null".
        var retainerName = "storage_retainer"
        val item = items[position] as? MarketListing
        retainerName += item?.count
        val iconId = ResourceUtil.ResourceHelper.getResourceId("string", "ICON_" + retainerName)
        // A lookup result of -1 falls back to the plain "storage_retainer" icon.
        val icon = if (iconId == -1) ResourceUtil.ResourceHelper.getIconString(context, "storage_retainer") else ResourceUtil.ResourceHelper.getIconString(context, retainerName)
        holder?.retainerIcon?.text = icon
        holder?.retainerName?.text = item?.item?.retainerName

        // The row stays in its loading state only while the listing carries no data yet
        if (item == null || item.state != null
            || item.price != null
            || item.targetPrice != null
            || item.expireTime != 0L
        ) {
            // A null item also counts as having no listings, because the safe call yields null.
            val noListings = item?.targetPrice == null || item.targetPrice == 0

            holder?.loadingText?.visibility = View.GONE

            // An empty state value skips the lookup and gives -1; a null state passes "" to the
            // lookup instead.
            val attrId: Int = if (item?.state?.value?.isEmpty() == true) -1
                else ResourceUtil.ResourceHelper.getAttrResourceId(context, item?.state?.value ?: "")

            // The town image shows only when the attribute resolved and there is at least one
            // listing; otherwise the exhibit icon stands in.
            if (attrId == -1 || noListings) {
                holder?.exhibitIcon?.visibility = View.VISIBLE
                holder?.townImage?.visibility = View.GONE
            } else {
                holder?.exhibitIcon?.visibility = View.GONE
                holder?.townImage?.setImageResource(attrId)
                holder?.townImage?.visibility = View.VISIBLE
            }

            holder?.countText?.visibility = View.VISIBLE

            val colorKey: String
            if (noListings) {
                holder?.countText?.setText(R.string.format_market_sell_items_none)
                colorKey = ResourceKeys.COUNT_TEXT_COLOR
            } else {
                // Counts above 1 use the plural format, so 1 gives the singular text and 5 the
                // plural.
                holder?.countText?.text = ResourceUtil.getTextWithArgs(context,
                    if (item?.targetPrice != null && item.targetPrice > 1)
                        "format_market_sell_items_plural"
                    else
                        "format_market_sell_items_singular",
                    StringUtils.formatNumber(item?.targetPrice.toString())
                )
                colorKey = if (item != null && item.targetPrice == maxExhibits) ResourceKeys.FULL_COUNT_TEXT_COLOR else ResourceKeys.COUNT_TEXT_COLOR
            }
            holder?.countText?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, colorKey))

            // Expiry shows only for a positive expireTime on a row that has listings.
            if (item?.expireTime == null || item.expireTime <= 0 || noListings) {
                holder?.expiryInfo?.visibility = View.GONE
            } else {
                holder?.expiryInfo?.visibility = View.VISIBLE
                holder?.expiryDateText?.text =
                    ResourceUtil.ResourceHelper.resolveTextWithDates(
                        context,
                        "format_market_sell_period",
                        null,
                        StringUtils.formatNumber(item.expireTime)
                    )
            }
        } else {
            // Loading state: every data view is hidden so a recycled row keeps nothing from its
            // previous binding.
            holder?.loadingText?.visibility = View.VISIBLE
            holder?.exhibitIcon?.visibility = View.GONE
            holder?.townImage?.visibility = View.GONE
            holder?.countText?.visibility = View.GONE
            holder?.expiryInfo?.visibility = View.GONE
        }

        // The item may be null here; the handler gets code 1 and this adapter.
        holder?.itemView?.setOnClickListener(ActionClickListener(1, item, this))

        // A new menu is built on every bind and tied to the row's view.
        var menu: RetainerMenu? = null
        holder?.itemView?.apply {
            menu = RetainerMenu(this@RetainerSelectAdapter.context, this)
        }

        item?.let { listing ->
            menu?.apply {
                // The entry matching the current setting is hidden, so a notifying listing offers
                // only the option to turn notifications off, and the reverse.
                if (listing.notify) {
                    salesNotificationOn?.isVisible = false
                } else {
                    salesNotificationOff?.isVisible = false
                }
            }
        }

        // The bell is found on each bind because the holder does not cache it.
        val bellIcon = holder?.itemView?.findViewById<QUANEFENAppIcon>(R.id.icon_notification)
        if (item?.notify == true) {
            if (sortMode == "disable") {
                bellIcon?.setText(R.string.ICON_app_market_notification_alert)
                bellIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, ResourceKeys.NOTIFICATION_ALERT_COLOR))
            } else {
                bellIcon?.setText(R.string.ICON_app_schedule_push_on)
                bellIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "CommonIconBaseColor"))
            }
        } else {
            bellIcon?.setText(R.string.ICON_app_schedule_push_off)
            bellIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "CommonIconSubColor"))
        }

        // The long-click handler gets code 2 with the menu built above, which is null when there
        // is no holder.
        holder?.itemView?.setOnLongClickListener(LongClickHandler(2, menu, item, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RetainerViewHolder(LayoutInflater.from(context).inflate(R.layout.row_market_listing_retainer_select, parent, false))

    /**
     * View lookups run once per inflated row and are reused on each rebind.
     */
    inner class RetainerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val retainerIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_retainer)
        val retainerName: TextView = itemView.findViewById(R.id.txt_retainer)
        val exhibitIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_market_exhibit)
        val loadingText: TextView = itemView.findViewById(R.id.txt_loading)
        val townImage: ImageView = itemView.findViewById(R.id.img_town)
        val countText: TextView = itemView.findViewById(R.id.txt_count)
        val expiryInfo: LinearLayout = itemView.findViewById(R.id.view_expiry_info)
        val expiryDateText: TextView = itemView.findViewById(R.id.txt_expiry_date)
    }

    /**
     * Callbacks for a chosen listing and for a requested row menu.
     */
    interface RetainerSelectListener {
        fun onListingSelected(listing: MarketListing)

        fun onListingMenuRequested(menu: RetainerMenu, listing: MarketListing)
    }
}
