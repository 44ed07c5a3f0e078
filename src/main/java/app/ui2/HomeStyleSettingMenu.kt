/*
 * Holds a popup menu anchored to an app icon, which fills itself from the home style setting menu
 * resource and keeps its init-setting entry.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class HomeStyleSettingMenu(context: Context, anchor: QUANEFENAppIcon) : PopupMenu(context, anchor) {
    var initSettingItem: MenuItem? = null

    init {
        menuInflater.inflate(R.menu.home_style_setting_menu, menu)
        initSettingItem = menu.findItem(R.id.init_setting)
    }
}
