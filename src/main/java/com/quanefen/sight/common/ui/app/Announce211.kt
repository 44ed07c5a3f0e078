/*
 * Confirmation view for buying from the market. It inflates its layout and keeps the item row and
 * item detail child views in public fields for callers to fill. It binds its announce child to the
 * definition found under Market_Buy_Ok.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import announcement.Announcement
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache

class Announce211(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var itemRow: Announce011? = null
    var itemDetail: Announce012? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.announce211, this)

        this.itemRow = findViewById<Announce011>(R.id.announce011)
        this.itemDetail = findViewById<Announce012>(R.id.announce012)

        // The non-null type means construction throws if the layout has no announce view.
        val announce: Announce = findViewById<Announce>(R.id.announce)
        val instance = GameDataCache.instance
        val definition: Announcement? = instance.findAnnouncementByName("Market_Buy_Ok")
        val state: Int = Announce.DEFAULT_STATE
        announce.bindAnnouncement(definition, null)
    }
}
