/*
 * Saves every selected tab position, and when the tab at position 1 is chosen, asks the presenter
 * to refresh the world list for the activity's category key.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class TabPageChangeListener(private val activity: MarketPurchaseCategorySelectActivity) : ViewPager2.OnPageChangeCallback()
{
    override fun onPageSelected(position: Int)
    {
        // The save happens before the position check, so every tab change is stored.
        SettingUtil.saveInt(position, "market_active_tab")
        if (position != 1) return
        // No refresh is requested while pendingRefresh is set.
        if (!activity.pendingRefresh)
        {
            val presenter = activity.presenter ?: return
            presenter.refreshWorld(activity.categoryKey, false, false)
        }
    }
}
