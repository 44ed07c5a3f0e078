/*
 * Confirmation view for deleting an item. It inflates its layout and keeps the item detail and
 * delete row child views in public fields for callers to fill. It binds its announce child to the
 * definition found under Item_Delete_Ok.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import announcement.Announcement
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache

class Announce104(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var itemDetail: Announce012? = null
    var deleteRow: Announce014? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.announce104, this)

        this.itemDetail = findViewById<Announce012>(R.id.announce012)
        this.deleteRow = findViewById<Announce014>(R.id.announce014)

        val announce: Announce = findViewById<Announce>(R.id.announce)
        val state: Int = Announce.DEFAULT_STATE
        val definition: Announcement? = GameDataCache.instance.findAnnouncementByName("Item_Delete_Ok")
        announce.bindAnnouncement(definition, null)
    }
}
