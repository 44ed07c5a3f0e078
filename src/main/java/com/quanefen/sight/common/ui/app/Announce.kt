/*
 * Custom RelativeLayout that inflates its own announce layout and shows one announcement:
 * bindAnnouncement picks background, text and icon colours plus an icon glyph from the
 * announcement status, then sets the resolved message text, and applyTheme hands the view to
 * AnimationUtils2 with DEFAULT_STATE. The child view references are looked up once at construction
 * and reused by every bind.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.AnimationUtils2
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import announcement.Announcement

class Announce
    (ctx: Context, attrs: AttributeSet) : RelativeLayout(ctx, attrs) {
    companion object {

        const val DEFAULT_STATE = 0

    }

    var iconView: QUANEFENAppIcon? = null
    var messageView: TextView? = null

    init {
        // Inflating with this as root attaches the children to this layout, so the findViewById
        // lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.announce, this)
        iconView = findViewById(R.id.icon_pattern)
        messageView = findViewById(R.id.txt_message)
    }


    fun bindAnnouncement(announce: Announcement?, linkArgs: List<String>?) {
        if (announce == null) { return }
        // Any other status leaves the colours and icon from the previous bind in place, while the
        // message below is still replaced.
        when (announce.status) {
            "success" -> {
                setBackgroundColor(ResourceUtil.getColor(context, "AnnounceBgSuccessColor"))
                messageView?.setTextColor(ResourceUtil.getColor(context, "AnnounceTxtSuccessColor"))
                iconView?.setText(R.string.ICON_app_symbol_check)
                iconView?.setTextColor(ResourceUtil.getColor(context, "AnnounceIconSuccessColor"))
            }
            "alert" -> {
                setBackgroundColor(ResourceUtil.getColor(context, "AnnounceBgCautionColor"))
                messageView?.setTextColor(ResourceUtil.getColor(context, "AnnounceTxtCautionColor"))
                iconView?.setText(R.string.ICON_app_symbol_alert_triangle)
                iconView?.setTextColor(ResourceUtil.getColor(context, "AnnounceIconCautionColor"))
            }
            "guide" -> {
                setBackgroundColor(ResourceUtil.getColor(context, "AnnounceBgGuideColor"))
                messageView?.setTextColor(ResourceUtil.getColor(context, "AnnounceTxtGuideColor"))
                iconView?.setText(R.string.ICON_app_symbol_alert_circle)
                iconView?.setTextColor(ResourceUtil.getColor(context, "AnnounceIconGuideColor"))
            }
        }
        // Runs for every non-null announcement; linkArgs go unchanged to
        // ResourceUtil.resolveString together with the message.
        messageView?.text = ResourceUtil.resolveString(context, announce.message, linkArgs)
    }

    fun applyTheme() {
        AnimationUtils2.animate(context, this, DEFAULT_STATE)
    }

}
