/*
 * A popup menu for schedule details that inflates a fixed menu resource and keeps handles to its
 * copy, unmute, mute and others items.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.RelativeLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ScheduleDetailMenu(context: Context, layout: RelativeLayout) : PopupMenu(context, layout) {
    lateinit var muteItem: MenuItem
    lateinit var unmuteItem: MenuItem
    lateinit var copyItem: MenuItem
    lateinit var othersItem: MenuItem
    init {
        // Inflation must come first, and each id must exist in the resource, or the non-null
        // assignments below fail.
        this.menuInflater.inflate(R.menu.schedule_detail_menu, this.menu)
        this.copyItem = this.menu.findItem(R.id.copy)
        this.unmuteItem = this.menu.findItem(R.id.unmute)
        this.muteItem = this.menu.findItem(R.id.mute)
        this.othersItem = this.menu.findItem(R.id.others)
    }

}
