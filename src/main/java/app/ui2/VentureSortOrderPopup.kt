/*
 * Popup menu that inflates the sort order menu and exposes its ascending and descending items,
 * each made visible, or null if absent.
 */
package app.ui2

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class VentureSortOrderPopup(context: Context, contentView: View) : PopupMenu(context, contentView) {

    val ascMenuItem = run {
        menuInflater.inflate(R.menu.venture_task_list_sort_order_menu, menu)
        menu.findItem(R.id.item_lv_asc)?.apply { isVisible = true }
    }

    /**
     * Keep this below ascMenuItem: initializers run in declaration order, and the menu is only
     * inflated there.
     */
    val descMenuItem = menu.findItem(R.id.item_lv_desc)?.apply { isVisible = true }
}
