/*
 * Popup menu that inflates its menu while initializing searchMenuItem, which holds the visible
 * search item, or null if absent.
 */
package app.ui2

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class VentureTaskSearchPopup(context: Context, contentView: View) : PopupMenu(context, contentView) {

    val searchMenuItem = run {
        menuInflater.inflate(R.menu.venture_task_list_menu, menu)
        menu.findItem(R.id.item_search)?.apply { isVisible = true }
    }
}
