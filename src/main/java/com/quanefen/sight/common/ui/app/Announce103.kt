/*
 * Confirmation view for selling an item. It inflates its layout and keeps the item row, item
 * detail and sell row child views in public fields. It binds its announce child to the definition
 * found under Item_Sell_Ok.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import announcement.Announcement
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache

class Announce103(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var itemRow: Announce011? = null
    var itemDetail: Announce012? = null
    var sellRow: Announce014? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.announce103, this)

        // These lookups have no !!, so a missing view leaves its field null instead of throwing.
        this.itemRow = findViewById<Announce011>(R.id.announce011)
        this.itemDetail = findViewById<Announce012>(R.id.announce012)
        this.sellRow = findViewById<Announce014>(R.id.announce014)

        val announce: Announce = findViewById<Announce>(R.id.announce)
        val state: Int = Announce.DEFAULT_STATE
        val definition: Announcement? = GameDataCache.instance.findAnnouncementByName("Item_Sell_Ok")
        announce.bindAnnouncement(definition, null)
    }
}
