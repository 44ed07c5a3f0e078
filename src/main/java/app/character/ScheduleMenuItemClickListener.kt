package app.character

import android.view.MenuItem
import android.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * The schedule list row's popup menu: edit, cancel and delete report the row's schedule id to the
 * row's listener. Every click counts as handled.
 */
class ScheduleMenuItemClickListener(private val config: ScheduleConfig) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val sid = config.schedule.sid
        when (item.itemId) {
            R.id.edit -> config.listener.onScheduleSelected(sid)
            R.id.cancel -> config.listener.cancelSchedule(sid)
            R.id.delete -> config.listener.removeSchedule(sid)
        }
        return true
    }
}
