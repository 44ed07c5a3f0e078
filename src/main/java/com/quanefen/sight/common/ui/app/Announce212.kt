/*
 * Inflates the announce212 layout into this LinearLayout, keeps its two Announce023 and
 * Announce024 children, and fills its Announce child with an announcement that GameDataCache looks
 * up by a fixed name.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache

class Announce212(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Nullable because they are only assigned in init after inflation, and findViewById returns
     * null when the layout lacks the id.
     */
    var announceTop: Announce023? = null
    var announceBottom: Announce024? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce212, this)
        this.announceTop = findViewById(R.id.announce023)
        this.announceBottom = findViewById(R.id.announce024)

        val announce: Announce = findViewById(R.id.announce)
        val announcement = GameDataCache.instance.findAnnouncementByName("Venture_Request_Ok")
        announce.bindAnnouncement(announcement, null)
    }
}
