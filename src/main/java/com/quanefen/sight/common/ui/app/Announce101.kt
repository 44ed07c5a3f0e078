/*
 * Confirmation view for moving one item. It inflates its layout and keeps the item row and item
 * detail child views in public fields for callers to fill. It also binds its announce child to the
 * definition found under Item_Move_One_Ok.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import announcement.Announcement
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache

class Announce101(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var itemRow: Announce011? = null
    var itemDetail: Announce012? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.announce101, this)

        // The !! makes construction throw if the layout has no view with either id.
        this.itemRow = findViewById<Announce011>(R.id.announce011)!!
        this.itemDetail = findViewById<Announce012>(R.id.announce012)!!

        val announce: Announce = findViewById<Announce>(R.id.announce)
        val state: Int = Announce.DEFAULT_STATE
        val definition: Announcement? = GameDataCache.instance.findAnnouncementByName("Item_Move_One_Ok")
        announce.bindAnnouncement(definition, null)
    }
}
