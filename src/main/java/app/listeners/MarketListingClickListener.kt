/*
 * Handles the two buttons of the listing settings screen. Action 0 opens the item's market
 * history. Any other value submits the listing with the activity's current point payment type.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.ItemMarketHistoryActivity
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * 发售申请界面按钮监听器
 */
class MarketListingClickListener(private val activity: MarketListingSettingsActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) = when (action) {
        0 -> {
            val intent = Intent(activity, ItemMarketHistoryActivity::class.java)
            // The item goes in the "ITEM" extra, so the history screen can read which item to
            // show.
            intent.putExtra("ITEM", activity.item)
            activity.startActivity(intent)
            activity.overrideBackTransition(R.anim.slide_from_bottom)
        }
        else -> (activity::submitListing)(activity.pointPaymentType)
    }
}
