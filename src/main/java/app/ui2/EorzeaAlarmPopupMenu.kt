/*
 * Popup menu anchored on an app icon, with its entries inflated once from menu_eorzea_alarm during
 * construction.
 */
package app.ui2

import android.content.Context
import android.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class EorzeaAlarmPopupMenu(c: Context, v: QUANEFENAppIcon) : PopupMenu(c, v) {
    init {
        with (this) {
            menuInflater.inflate(R.menu.menu_eorzea_alarm, menu)
        }
    }
}
