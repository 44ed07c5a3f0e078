/*
 * Inflates the home grid edit menu into a popup anchored on an app icon and keeps its init_setting
 * item so callers can change or match it.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class EditHomeGridPopupMenu(c: Context, v: QUANEFENAppIcon) : PopupMenu(c, v) {
    lateinit var initSettingItem: MenuItem

    init {
        with (this) {
            menuInflater.inflate(R.menu.edit_home_grid_menu, menu)
            initSettingItem = menu.findItem(R.id.init_setting)
        }
    }
}
