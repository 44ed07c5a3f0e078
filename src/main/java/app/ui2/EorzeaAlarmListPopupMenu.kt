/*
 * Popup menu anchored on any view, with its entries inflated from menu_eorzea_alarm_list when it
 * is built.
 */
package app.ui2

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class EorzeaAlarmListPopupMenu(c: Context, v: View) : PopupMenu(c, v) {
    init {
        with (this) {
            menuInflater.inflate(R.menu.menu_eorzea_alarm_list, menu)
        }
    }
}
