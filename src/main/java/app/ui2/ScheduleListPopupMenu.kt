/*
 * Popup menu for a schedule list row. It inflates schedule_list_menu and looks up the edit,
 * cancel, delete and others items by id, so callers can show, hide or match them without searching
 * the menu again.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.RelativeLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ScheduleListPopupMenu(c: Context, v: RelativeLayout) : PopupMenu(c, v) {
    lateinit var editItem: MenuItem
    lateinit var cancelItem: MenuItem
    lateinit var deleteItem: MenuItem
    lateinit var othersItem: MenuItem

    init {
        with (this) {
            menuInflater.inflate(R.menu.schedule_list_menu, menu)
            editItem = menu.findItem(R.id.edit)
            cancelItem = menu.findItem(R.id.cancel)
            deleteItem = menu.findItem(R.id.delete)
            othersItem = menu.findItem(R.id.others)
        }
    }
}
