/*
 * Popup menu for a schedule message row. It inflates schedule_message_menu and keeps the copy,
 * unmute, mute and others items, so callers can toggle or match them without looking them up
 * again.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.RelativeLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ScheduleMessagePopupMenu(c: Context, v: RelativeLayout) : PopupMenu(c, v) {
    lateinit var copyItem: MenuItem
    lateinit var unmuteItem: MenuItem
    lateinit var muteItem: MenuItem
    lateinit var othersItem: MenuItem

    init {
        with (this) {
            menuInflater.inflate(R.menu.schedule_message_menu, menu)
            copyItem = menu.findItem(R.id.copy)
            unmuteItem = menu.findItem(R.id.unmute)
            muteItem = menu.findItem(R.id.mute)
            othersItem = menu.findItem(R.id.others)
        }
    }
}
