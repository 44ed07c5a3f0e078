/*
 * Confirmation view for stopping a market sell list. It inflates its layout, keeps the announce
 * and sell list children, and binds announce to the definition found under
 * Market_SellList_Stop_Ok. setup passes a MarketListing on to the sell list view.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import announcement.Announcement
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model4.MarketListing
import activity.tracker.GameDataCache

class Announce201(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var announce: Announce? = null
    var sellList: Announce021? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.announce201, this)

        this.announce = findViewById<Announce>(R.id.announce)
        this.sellList = findViewById<Announce021>(R.id.announce021)

        val instance = GameDataCache.instance
        val definition: Announcement? = instance.findAnnouncementByName("Market_SellList_Stop_Ok")
        // The definition is looked up before this check, but it is bound only if the layout has an
        // announce view.
        this.announce?.let {
            val state: Int = Announce.DEFAULT_STATE
            it.bindAnnouncement(definition, null)
        }
    }

    fun setup(selection: MarketListing) {
        this.sellList?.setup(selection)
    }
}
