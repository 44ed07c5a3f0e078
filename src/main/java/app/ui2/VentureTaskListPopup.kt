/*
 * Popup menu that inflates the default menu and exposes its list and history items, each made
 * visible, or null if absent.
 */
package app.ui2

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class VentureTaskListPopup(context: Context, contentView: View) : PopupMenu(context, contentView) {

    val listMenuItem = run {
        menuInflater.inflate(R.menu.venture_task_list_default_menu, menu)
        menu.findItem(R.id.item_list)?.apply { isVisible = true }
    }

    /**
     * Keep this below listMenuItem: initializers run in declaration order, and the menu is only
     * inflated there.
     */
    val historyMenuItem = menu.findItem(R.id.item_history)?.apply { isVisible = true }
}
