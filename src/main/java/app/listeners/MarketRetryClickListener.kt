/*
 * Handles a click by closing the activity's open dialog, if any, and retrying the load. Both
 * branches of the action value run the same two steps.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity

class MarketRetryClickListener(@JvmField val activity: ItemMarketListingActivity, @JvmField val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.activeDialog?.dismiss()
                activity.retryLoad()
            }
            else -> {
                activity.activeDialog?.dismiss()
                activity.retryLoad()
            }
        }
    }
}
