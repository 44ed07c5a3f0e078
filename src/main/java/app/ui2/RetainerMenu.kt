/*
 * A popup menu for a retainer that inflates retainer_menu and keeps the sales-notification on and
 * off items. It sets no visibility, so callers decide which item to show.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class RetainerMenu(context: Context, view: View) : PopupMenu(context, view) {
    val salesNotificationOn: MenuItem
    val salesNotificationOff: MenuItem

    init {
        menuInflater.inflate(R.menu.retainer_menu, menu)
        salesNotificationOn = menu.findItem(R.id.sales_notification_on)
        salesNotificationOff = menu.findItem(R.id.sales_notification_off)
    }
}
