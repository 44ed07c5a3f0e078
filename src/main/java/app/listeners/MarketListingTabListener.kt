package app.listeners

import android.view.View
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.google.android.material.tabs.TabLayout

class MarketListingTabListener(
    private val activity: MarketListingRetainerItemsActivity,
) : TabLayout.d_2 {
    override fun a(tab: TabLayout.g_2) {
    }

    /**
     * Only the first tab (index 0) shows the action item; every other tab shows search instead.
     */
    override fun b(tab: TabLayout.g_2) {
        activity.setActiveTab(tab.d)

        activity.setActionItemVisible(tab.d == 0)
        activity.setSearchVisible(tab.d != 0)

        activity.selectTab(tab.d)

        // Details and both footers are hidden on every tab change, whichever tab is chosen.
        activity.itemDetails?.visibility = View.GONE
        activity.footerEdit?.visibility = View.GONE
        activity.footerRegister?.visibility = View.GONE
    }

    override fun c(tab: TabLayout.g_2?) {
    }
}
