/*
 * Handles taps on the retainer item list in one of three ways, chosen by the integer action passed
 * in at construction. Action 0 opens the sales history screen for the activity's current
 * selection. Action 1 opens a read-only listing screen for the first selected item. Any other
 * value checks the first selected item's flags and either shows an announcement in the page
 * adapter or opens the item's settings. The selection is read from the activity at click time, not
 * when the listener is built.
 */
package app.listeners

import android.content.Intent
import android.view.View
import activity.tracker.GameDataCache
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketSalesHistoryActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class RetainerItemClickListener(private val activity: MarketListingRetainerItemsActivity, private val action: Int) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        when (action)
        {
            0 ->
            {
                val intent = Intent(activity, MarketSalesHistoryActivity::class.java)
                intent.putExtra("SELECTION", activity.selection)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
            1 ->
            {
                val selection = activity.selectedItems
                // With nothing selected the tap does nothing, so selection[0] below never sees an
                // empty list.
                if (selection.isEmpty()) return
                val item = selection[0]
                val intent = Intent(activity, ItemMarketListingActivity::class.java)
                intent.putExtra("ITEM", item)
                intent.putExtra("READ_ONLY", true)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
            else ->
            {
                val selection = activity.selectedItems
                if (selection.isEmpty()) return
                val item = selection[0]

                val cache = GameDataCache.instance
                // The branches are tested in order, so a saleType of 2 shows the not-for-sale
                // announcement even when the flags would also match the next branch. The second
                // branch matches when enabledFlag is 0, or when listedFlag is 0 and tradeFlag is
                // 1. For example, enabledFlag 1, listedFlag 0 and tradeFlag 1 shows the disabled
                // announcement. Settings open only when neither branch matches.
                when
                {
                    // Items that are not for sale cannot be changed
                    item.item.item.saleType == 2 ->
                    {
                        // Without a page adapter the tap ends here quietly, and settings are not
                        // opened either.
                        val adapter = activity.pageAdapter ?: return
                        // Hides any announcement already shown before binding the new one.
                        adapter.hideAnnouncements()
                        val entry = cache.findAnnouncementByName("Market_Change_Ng_NotforSale")
                        adapter.announceView?.bindAnnouncement(entry, null)
                        adapter.announceView?.applyTheme()
                    }
                    (item.item.item.enabledFlag == 0 || (item.item.item.listedFlag == 0 && item.item.item.tradeFlag == 1)) ->
                    {
                        val adapter = activity.pageAdapter ?: return
                        adapter.hideAnnouncements()
                        val entry = cache.findAnnouncementByName("Market_Add_Ng_Disable")
                        adapter.announceView?.bindAnnouncement(entry, null)
                        adapter.announceView?.applyTheme()
                    }
                    else -> activity.openSettings(item)
                }
            }
        }
    }
}
