/*
 * Value 0 shows the login kick dialog and, when a listing presenter exists, reloads the bag count;
 * any other value clears the pending reload and sets the error flag.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity

class MarketClickListener(
    private val activity: ItemMarketListingActivity,
    private val timeout: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (timeout) {
            0 -> {
                activity.showLoginKickDialog(true)
                val presenter = activity.listingPresenter ?: return
                presenter.loadBagCount()
            }

            else -> {
                activity.isPendingReload = false
                activity.hasError = true
            }
        }
    }
}
