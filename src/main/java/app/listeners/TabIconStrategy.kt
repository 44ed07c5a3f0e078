package app.listeners

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * The address book's icon-only tabs: each tab shows the icon text of its TabItem, with the image and
 * label of tab_item hidden. kind is the dispatcher kind the caller passes (7).
 */
class TabIconStrategy(
    val kind: Int,
    private val activity: AddressBookBase,
    private val tabs: List<AddressBookBase.TabItem>
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // If the inflated root is not a LinearLayout, the tab keeps no custom view.
        val tabView = activity.layoutInflater.inflate(R.layout.tab_item, null) as? LinearLayout ?: return
        val info = tabs[position]
        val icon = tabView.findViewById<View>(R.id.icon_tab) as QUANEFENAppIcon
        val iconText = info.iconResId
        // A tab without icon text hides the icon view instead of showing empty text.
        if (iconText == null) {
            icon.visibility = View.GONE
        } else {
            icon.setText(iconText)
        }
        tabView.findViewById<ImageView>(R.id.img_tab)?.visibility = View.GONE
        tabView.findViewById<TextView>(R.id.txt_tab)?.visibility = View.GONE
        tab.setCustomView(tabView)
    }
}
