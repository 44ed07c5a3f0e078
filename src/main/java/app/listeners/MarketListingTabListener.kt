/*
 * On each tab selection, tells the activity which tab is active. It shows the action item only on
 * the first tab and the search only on the others, switches the content and hides the item details
 * and both footers. Reselect and unselect are ignored.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.google.android.material.tabs.TabLayout

class MarketListingTabListener(
    private val activity: MarketListingRetainerItemsActivity,
) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.setActiveTab(tab.position)

        activity.setActionItemVisible(tab.position == 0)
        activity.setSearchVisible(tab.position != 0)

        activity.selectTab(tab.position)

        activity.itemDetails?.visibility = View.GONE
        activity.footerEdit?.visibility = View.GONE
        activity.footerRegister?.visibility = View.GONE
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }
}
