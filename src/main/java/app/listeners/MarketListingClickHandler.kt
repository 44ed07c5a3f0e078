/*
 * One click listener serves three buttons of the market listing settings screen, chosen by the
 * mode given at construction. Mode 0 opens a read-only listing view of the current item, 1 asks
 * the presenter to load the wallet, and any other value submits the listing with the screen's coin
 * payment type.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MarketListingClickHandler(private val activity: MarketListingSettingsActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val mode = this.mode
        val activity = this.activity
        when (mode) {
            0 -> {
                val intent = Intent(activity, ItemMarketListingActivity::class.java)
                intent.putExtra("ITEM", activity.item)
                intent.putExtra("READ_ONLY", true)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
                return
            }
            1 -> {
                val presenter = activity.presenter
                // Without a presenter the click is ignored.
                if (presenter == null) {
                    return
                }
                presenter.loadWallet()
                return
            }
            else -> {
                activity.submitListing(activity.coinPaymentType)
                return
            }
        }
    }
}
