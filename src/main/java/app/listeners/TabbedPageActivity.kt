/*
 * Base activity that builds a three-tab layout over a ViewPager2 and keeps the selected tab fully
 * opaque while the others sit at half alpha. setupTabs finds the tab layout and attaches it to the
 * pager through TabLayoutMediator, using an ActionDispatcher built from the tab titles and icons.
 * It then dims every tab except the first. Finally it registers TabPageChangeListener, which
 * stores the selected position in tabIndex and repeats the dimming on every page change. The
 * helpers that reach into a tab's custom view return null or do nothing when the layout or tab is
 * missing.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.FellowshipDetailActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.query.ActionDispatcher

open class TabbedPageActivity : AddressBookBase() {

    var tabViews = LinkedHashMap<Int, Fragment>()

    var tabLayout: TabLayout? = null

    class TabItem(val titleRes: Int, val iconRes: Int)

    init {
        tabIndex = defaultTab
    }

    fun getTabView(index: Int): View? {
        val layout = tabLayout ?: return null
        val tab = layout.getTabAt(index) ?: return null
        return tab.customView
    }

    fun setBadgeVisible(index: Int, visible: Boolean) {
        val view = getTabView(index) ?: return
        view.findViewById<View>(R.id.badge_sign).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTabText(index: Int, text: String?) {
        val view = getTabView(index) ?: return
        val textView = view.findViewById<TextView>(R.id.info_tab)
        textView.text = text
    }

    /**
     * Casts this to FellowshipDetailActivity when registering the callback, so on any other
     * subclass the cast throws.
     */
    final override fun setupTabs(viewPager: ViewPager2) {
        tabLayout = findViewById(R.id.tab_layout)
        val layout = tabLayout ?: return
        val tabItems = ArrayList<TabItem>()
        tabItems.add(TabItem(R.string.c101_title, R.string.ICON_app_fellow_detail))
        tabItems.add(TabItem(R.string.c102_title, R.string.ICON_app_fellow_board))
        tabItems.add(TabItem(R.string.c103_title, R.string.ICON_app_fellow_member))
        val adapter = ActionDispatcher(3, tabItems, this)
        TabLayoutMediator(layout, viewPager, adapter).attach()
        val count = layout.tabCount
        if (count > 0) {
            var i = 0
            do {
                getTabView(i)?.alpha = if (i == 0) 1f else 0.5f
                i++
            } while (i < count)
        }
        viewPager.registerOnPageChangeCallback(TabPageChangeListener(this as FellowshipDetailActivity))
    }

    // Highlights the selected tab and dims the others.
    class TabPageChangeListener(activity: FellowshipDetailActivity) : ViewPager2.OnPageChangeCallback() {

        val owner: TabbedPageActivity = activity

        override fun onPageSelected(position: Int) {
            val layout = owner.tabLayout
            // tabIndex is updated before the null check, so it changes even when there is no tab
            // layout.
            owner.tabIndex = position
            val count = layout?.tabCount ?: return
            if (count <= 0) return
            var i = 0
            do {
                owner.getTabView(i)?.alpha = if (i == position) 1f else 0.5f
                i++
            } while (i < count)
        }
    }

    companion object {
        const val defaultTab = 0
    }
}
