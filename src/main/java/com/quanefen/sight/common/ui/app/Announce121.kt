/*
 * Confirmation view for buying back an item. The init block inflates the layout, keeps the item
 * row and item detail views, and binds the announce child to the definition found under
 * Item_Buyback_Buy_Ok. setup then fills both views from one ItemEntry.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import announcement.Announcement
import com.quanefen.sight.common.util.NumberUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.listeners.MiscUtils
import app.model.InventoryModels
import activity.tracker.GameDataCache

class Announce121(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var itemRow: Announce011? = null
    var itemDetail: Announce012? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.announce121, this)

        this.itemRow = findViewById<Announce011>(R.id.announce011)
        this.itemDetail = findViewById<Announce012>(R.id.announce012)

        val announce: Announce = findViewById<Announce>(R.id.announce)
        val state: Int = Announce.DEFAULT_STATE
        val definition: Announcement? = GameDataCache.instance.findAnnouncementByName("Item_Buyback_Buy_Ok")
        announce.bindAnnouncement(definition, null)
    }

    /**
     * Shows buyback as the origin and the bag as the destination, with the cost as a minus sign
     * followed by the formatted sell price. If itemRow is null, only the detail view is filled.
     */
    fun setup(item: InventoryModels.ItemEntry) {
        if (this.itemRow != null) {
            this.itemRow!!.originIcon?.setText(R.string.ICON_item_storage_buyback)
            this.itemRow!!.directionIcon?.setText(R.string.ICON_app_action_right)
            this.itemRow!!.destinationText?.setText(R.string.storage_name_bag)

            // A sell price of 1200 becomes "-" followed by NumberUtil's formatting of 1200. toInt
            // converts the price to an Int before it is formatted.
            val priceDisplay: String = MiscUtils.concat(
                "-",
                NumberUtil.formatInt(item.itemDetails.sellPrice.toInt())
            )
            this.itemRow!!.transactionText?.text = priceDisplay

            // Hiding these with GONE rather than INVISIBLE also removes the space they would take
            // up in the row.
            this.itemRow!!.destinationIcon?.visibility = GONE
            this.itemRow!!.gilText?.visibility = GONE
        }

        this.itemDetail?.setup(item)
    }
}
