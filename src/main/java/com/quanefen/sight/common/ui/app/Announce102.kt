/*
 * Confirmation view for moving several items. It inflates its layout and keeps the item row and
 * price row child views in public fields for callers to fill. It also binds its announce child to
 * the definition found under Item_Move_Plural_Ok.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import announcement.Announcement
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache

class Announce102(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var itemRow: Announce011? = null
    var priceRow: Announce013? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.announce102, this)

        // The !! makes construction throw if either view is missing from the layout.
        this.itemRow = findViewById<Announce011>(R.id.announce011)!!
        this.priceRow = findViewById<Announce013>(R.id.announce013)!!

        val announce: Announce = findViewById<Announce>(R.id.announce)
        val state: Int = Announce.DEFAULT_STATE
        val definition: Announcement? = GameDataCache.instance.findAnnouncementByName("Item_Move_Plural_Ok")
        announce.bindAnnouncement(definition, null)
    }
}
