/*
 * Confirmation view for taking back a bought-back item. The init block binds the announce child to
 * the definition found under Item_Buyback_Get_Ok. setup fills the item row and the detail view
 * from one ItemEntry.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import announcement.Announcement
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.InventoryModels
import activity.tracker.GameDataCache

class Announce122(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var itemRow: Announce011? = null
    var itemDetail: Announce012? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.announce122, this)

        this.itemRow = findViewById<Announce011>(R.id.announce011)
        this.itemDetail = findViewById<Announce012>(R.id.announce012)

        val announce: Announce = findViewById<Announce>(R.id.announce)
        val state: Int = Announce.DEFAULT_STATE
        val definition: Announcement? = GameDataCache.instance.findAnnouncementByName("Item_Buyback_Get_Ok")
        announce.bindAnnouncement(definition, null)
    }

    /**
     * Sets the row to show buyback as the origin and the bag as the destination. Unlike the buy
     * version, it shows no price at all.
     */
    fun setup(item: InventoryModels.ItemEntry) {
        if (this.itemRow != null) {
            this.itemRow!!.originIcon?.setText(R.string.ICON_item_storage_buyback)
            this.itemRow!!.directionIcon?.setText(R.string.ICON_app_action_right)
            this.itemRow!!.destinationText?.setText(R.string.storage_name_bag)

            this.itemRow!!.destinationIcon?.visibility = GONE
            this.itemRow!!.gilText?.visibility = GONE
            // This also hides the whole transaction container, so no cost text appears even if
            // something else sets it.
            this.itemRow!!.transactionContainer?.visibility = GONE
        }

        // The detail view is filled even when itemRow is null, and nothing happens if itemDetail
        // is null.
        this.itemDetail?.setup(item)
    }
}
